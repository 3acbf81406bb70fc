package net.lorvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import net.lorvozo.tazer.GV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGLES20.class)
public class AdsTest {

    private LaunchedApp app;

    @Before
    public void showGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app = LaunchedApp.start().showGame();
    }

    @Test
    public void theLoadedInterstitialShowsOnceOnAReleaseThreeMinutesAfterTheAdTimer() {
        float x = app.width / 2f, y = app.height / 2f;
        app.tap(x, y);
        assertNull("nothing before three minutes", ShadowDialog.getLatestDialog());

        GV.adTimer = System.currentTimeMillis() - GV.adInterval - 1000;
        app.tap(x, y);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        app.tap(x, y);
        assertEquals("used up", 1, ShadowDialog.getShownDialogs().size());

        app.chooseGun(0);
        app.tap(x, y);
        assertEquals("the game screen's next show loads another", 2, ShadowDialog.getShownDialogs().size());
    }
}
