package net.lorvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;

import com.google.android.gms.ads.AdView;

import net.lorvozo.tazer.GV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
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

        LaunchedApp.setAdTimerBack();
        app.tap(x, y);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        LaunchedApp.setAdTimerBack();
        app.tap(x, y);
        assertEquals("used up", 1, ShadowDialog.getShownDialogs().size());

        app.chooseGun(0);
        app.tap(x, y);
        assertEquals("the next waits three minutes again", 1, ShadowDialog.getShownDialogs().size());
        LaunchedApp.setAdTimerBack();
        app.tap(x, y);
        assertEquals("the game screen's next show loaded another", 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void hidingTheBannerLaysTheGameOutAgainWithoutIt() {
        float gunHeight = ReflectionHelpers.getField(app.game.gameScreen, "activeGunH");
        assertTrue(GV.adH > 0);
        assertEquals(GV.adH, top(), 0);

        app.activity.sendMsg("hideBanner");
        app.idle();
        assertFalse(banner(app));
        app.frame();
        assertEquals("the top bolts go to the top edge", 0, top(), 0);
        assertTrue("the gun grows", ReflectionHelpers.<Float>getField(app.game.gameScreen, "activeGunH") > gunHeight);
    }

    private float top() {
        return ReflectionHelpers.<float[]>getField(app.game.gameScreen, "lightningY")[0];
    }

    static boolean banner(LaunchedApp app) {
        for (int i = 0; i < app.activity.layout.getChildCount(); i++)
            if (app.activity.layout.getChildAt(i) instanceof AdView) return true;
        return false;
    }
}
