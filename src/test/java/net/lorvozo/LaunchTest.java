/*
 * Checks that a fresh launch shows the splash screen first and, once it hands over, has loaded
 * every texture, the lightning animation's four frames, every looping sound and TH.bf, added the
 * banner, opened the camera strobe and loaded the clip of the saved gun.
 */
package net.lorvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import net.lorvozo.tazer.TH;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void splashLoadsEveryAssetAndHandsOverToTheGame() {
        // Without the permission the strobe stays closed, as CameraPermissionTest shows, and this
        // test asserts it open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LaunchedApp app = LaunchedApp.start();
        assertSame(app.game.splashScreen, app.game.getScreen());

        app.showGame();

        // Each assertion is labelled with the file name of the asset it checks, from TH.textsFN or
        // TH.loopingMusicFN.
        for (int i = 0; i < TH.numTextures; i++) assertNotNull(TH.textsFN[i], TH.texts[i]);
        assertEquals(4, TH.anims[TH.IanimLightning].getKeyFrames().length);
        for (int i = 0; i < TH.numMusic; i++) assertNotNull(TH.loopingMusicFN[i], TH.loopingMusic[i]);
        assertNotNull(TH.bf);
        assertTrue("banner in the layout", AdsTest.banner(app));
        assertNotNull("camera strobe opened", StrobeCamera.flash);
        assertTrue("clip of the saved gun", app.loadedClip(R.raw.electrica));
    }
}
