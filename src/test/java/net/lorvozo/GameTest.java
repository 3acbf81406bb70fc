/*
 * Exercises the game screen through the launched app: firing and stopping the gun by touch, the
 * blue gun's delayed off sound, the slide-out menu, keeping the chosen gun across a restart, and
 * what back and pause do to the torch, the sounds and the camera. Each test starts with the camera
 * permission granted, so the strobe is open and no dialog shows, and uses the screen's middle as a
 * spot on no button. Real sleeps between frames give the timed effects room to change, and state
 * is read from the shadows of the media player, vibrator, camera and GL.
 */
package net.lorvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.lorvozo.tazer.GV;
import net.lorvozo.tazer.TH;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private LaunchedApp app;
    /** The middle of the screen, on no button. */
    private float x, y;

    @Before
    public void showGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app = LaunchedApp.start().showGame();
        x = app.width / 2f;
        y = app.height / 2f;
    }

    /**
     * While the finger is down, ten frames about 35 ms apart sample the vibration, the flash mode
     * and the clear colour.
     */
    @Test
    public void holdingAFingerFiresTheGunAndLettingGoStopsIt() {
        Vibrator vibrator = (Vibrator) app.activity.getSystemService(Context.VIBRATOR_SERVICE);
        app.touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue("the clip plays", app.clipPlayer().isPlaying());
        List<Long> vibrations = new ArrayList<>();
        Set<String> flash = new HashSet<>();
        Set<Float> screen = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            // One reading is kept per loop; only the first GV.vib.length of them are compared.
            vibrations.add(shadowOf(vibrator).getMilliseconds());
            LaunchedApp.sleep(35);
            app.frame();
            flash.add(ShadowDeviceCamera.flashMode());
            screen.add(ShadowGLES20.clearRed);
        }
        // The expected string holds five lengths, so this passes only when GV.vib has five
        // entries.
        assertEquals("[10, 200, 100, 200, 100]", vibrations.subList(0, GV.vib.length).toString());
        // Both sets having two members shows the torch and the screen each flickered between two
        // states over the ten frames.
        assertEquals(new HashSet<>(Arrays.asList("torch", "off")), flash);
        assertEquals("white and black", new HashSet<>(Arrays.asList(1f, 0f)), screen);

        // Lifting the finger stops the clip, rewinds it to 0 and leaves the flash off.
        app.touch(MotionEvent.ACTION_UP, x, y);
        assertFalse(app.clipPlayer().isPlaying());
        assertEquals("rewound", 0, app.clipPlayer().getCurrentPosition());
        assertEquals("off", ShadowDeviceCamera.flashMode());
    }

    /**
     * After an ordinary release with gun 1, its off-sound loop is silent at once and playing 80 ms
     * later; the release that asks for an ad leaves it silent, and the release after that plays it
     * again.
     */
    @Test
    public void theBlueGunPlaysItsOffSound70msAfterReleaseButNotOnTheReleaseThatAsksForAnAd() {
        app.chooseGun(1);
        app.tap(x, y);
        assertFalse(TH.loopingMusic[TH.ImusicElect2End].isPlaying());
        assertTrue(offSoundAfter80ms());

        // The loop is stopped first so the next check can only see a sound started by the next
        // release.
        TH.loopingMusic[TH.ImusicElect2End].stop();
        LaunchedApp.setAdTimerBack();
        app.tap(x, y);
        assertFalse("the release that asks for an ad", offSoundAfter80ms());
        app.tap(x, y);
        assertTrue("the next release", offSoundAfter80ms());
    }

    /**
     * Sleeps past the 70 ms delay and draws one frame so a delayed sound can start, then reports
     * whether the loop is playing.
     */
    private boolean offSoundAfter80ms() {
        LaunchedApp.sleep(80);
        app.frame();
        return TH.loopingMusic[TH.ImusicElect2End].isPlaying();
    }

    /**
     * With the menu out, a second tap on the menu button must not fire the gun; afterwards, taps
     * where Rate and Settings were start no activity and leave the game screen in place, showing
     * those buttons are hidden.
     */
    @Test
    public void theMenuButtonSlidesOutItsButtonsAndASecondTapHidesThem() {
        app.openMenu();
        app.tapGameButton("buttonY");
        assertFalse("the menu button does not fire", app.clipPlayer().isPlaying());

        app.tapGameButton("btnY1");
        assertNull("Rate is hidden", shadowOf(app.activity).getNextStartedActivity());
        app.tapGameButton("btnY3");
        assertSame("Settings is hidden", app.game.gameScreen, app.game.getScreen());
    }

    @Test
    public void aGunChosenInSettingsIsLoadedSavedOnPauseAndRestoredOnTheNextStart() {
        app.chooseGun(2);
        assertSame(app.game.gameScreen, app.game.getScreen());
        assertEquals(2, GV.whichGun);
        assertTrue(app.loadedClip(R.raw.electric3a));

        // Pause waits for a frame to take it in, so it runs while another thread draws frames.
        app.whileRendering(app.controller::pause);
        // Clearing the choice makes the next launch's 2 come from what pause saved.
        GV.whichGun = 0; // a new process starts with no choice in memory
        LaunchedApp next = LaunchedApp.start().showGame();
        assertEquals(2, GV.whichGun);
        assertTrue(next.loadedClip(R.raw.electric3a));
    }

    @Test
    public void backTurnsTheTorchOffReleasesTheCameraAndFinishes() {
        app.touch(MotionEvent.ACTION_DOWN, x, y);
        // Frames are drawn for up to five seconds until the torch is on, so the back key meets a
        // lit torch.
        app.renderUntil(() -> ShadowDeviceCamera.flashMode().equals("torch"), 5000, "the torch never came on");
        Camera camera = StrobeCamera.flash;
        app.activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        app.activity.gameView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // One frame after the back key's down and up, the torch is off, the camera released and
        // the activity finishing.
        app.frame();
        assertEquals("off", camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void pauseTurnsTheGunOffPausesSoundsAndReleasesTheCameraAndResumeTakesItAgain() {
        app.chooseGun(1);
        // The tap and the 80 ms wait start the off-sound loop, so after the next touch down both
        // it and the firing clip are playing.
        app.tap(x, y);
        LaunchedApp.sleep(80);
        app.frame();
        app.touch(MotionEvent.ACTION_DOWN, x, y);
        assertTrue(TH.loopingMusic[TH.ImusicElect2End].isPlaying() && app.clipPlayer().isPlaying());
        Camera camera = StrobeCamera.flash;

        app.whileRendering(app.controller::pause);
        assertFalse(app.clipPlayer().isPlaying());
        assertFalse(TH.loopingMusic[TH.ImusicElect2End].isPlaying());
        assertTrue(shadowOf(camera).isReleased());

        // Resume is followed by one frame before the check, since the released camera is not taken
        // again at once.
        app.controller.resume();
        app.frame();
        assertFalse(shadowOf(StrobeCamera.flash).isReleased());
    }
}
