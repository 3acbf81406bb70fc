/*
 * Drives the launched game under Robolectric to check when interstitial dialogs appear, how a
 * required consent form holds ads back, and how hiding the banner lays the game screen out again.
 * Each test starts with the camera permission granted, taps the middle of the screen to press and
 * release the gun, and pushes the ad timer back to make the next release due for an ad.
 * ShadowDialog's shown-dialog list counts every dialog across the whole test.
 */
package net.lorvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import net.lorvozo.tazer.GV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private LaunchedApp app;

    /**
     * With the camera already granted no permission dialog shows, so the latest and shown dialogs
     * can only be ads or the consent form.
     */
    private void showGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app = LaunchedApp.start().showGame();
    }

    /**
     * The flag is static and outlives a test, so it is cleared after each one to keep the consent
     * test from holding ads back in the tests that follow.
     */
    @After
    public void noConsentRequired() {
        ConsentInformation.consentRequired = false;
    }

    @Test
    public void theLoadedInterstitialShowsOnceOnAReleaseThreeMinutesAfterTheAdTimer() {
        showGame();
        // The middle of the screen lies on no button, so each tap is one press and one release of
        // the gun.
        float x = app.width / 2f, y = app.height / 2f;
        app.tap(x, y);
        assertNull("nothing before three minutes", ShadowDialog.getLatestDialog());

        LaunchedApp.setAdTimerBack();
        app.tap(x, y);
        // With no permission dialog and no consent needed, the latest dialog here can only be the
        // interstitial.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        LaunchedApp.setAdTimerBack();
        app.tap(x, y);
        // Still one: the interstitial was used up, and the second due release adds no dialog.
        assertEquals("used up", 1, ShadowDialog.getShownDialogs().size());

        // Choosing a gun goes through the settings screen and shows the game screen again; the tap
        // after it comes before the timer is due.
        app.chooseGun(0);
        app.tap(x, y);
        assertEquals("the next waits three minutes again", 1, ShadowDialog.getShownDialogs().size());
        LaunchedApp.setAdTimerBack();
        app.tap(x, y);
        assertEquals("the game screen's next show loaded another", 2, ShadowDialog.getShownDialogs().size());
    }

    /**
     * The privacy form is the one shown dialog at first, so a due release that leaves the count at
     * 1 shows the interstitial was held back.
     */
    @Test
    public void whereConsentIsRequiredNoAdLoadsUntilTheConsentFormIsAnswered() {
        ConsentInformation.consentRequired = true;
        showGame();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your privacy", shadowOf(form).getTitle());
        LaunchedApp.setAdTimerBack();
        app.tap(app.width / 2f, app.height / 2f);
        assertEquals("no interstitial", 1, ShadowDialog.getShownDialogs().size());

        // The looper is idled after the click so the form's answer has been handled before the
        // next due release, which then shows the ad as the second dialog.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        app.idle();
        LaunchedApp.setAdTimerBack();
        app.tap(app.width / 2f, app.height / 2f);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void hidingTheBannerLaysTheGameOutAgainWithoutIt() {
        showGame();
        // The gun height is read before the banner goes so it can be compared afterwards; with the
        // banner, the top bolt row starts at GV.adH.
        float gunHeight = ReflectionHelpers.getField(app.game.gameScreen, "activeGunH");
        assertTrue(GV.adH > 0);
        assertEquals(GV.adH, top(), 0);

        app.activity.sendMsg("hideBanner");
        // One frame is needed after the banner leaves the layout before the top row moves to 0.
        app.idle();
        assertFalse(banner(app));
        app.frame();
        assertEquals("the top bolts go to the top edge", 0, top(), 0);
        assertTrue("the gun grows", ReflectionHelpers.<Float>getField(app.game.gameScreen, "activeGunH") > gunHeight);
    }

    /**
     * The first entry of the game screen's lightningY array, read by reflection; the test treats
     * it as the top edge of the bolts.
     */
    private float top() {
        return ReflectionHelpers.<float[]>getField(app.game.gameScreen, "lightningY")[0];
    }

    /**
     * True when any direct child of the launcher's layout is an AdView; LaunchTest uses it too.
     */
    static boolean banner(LaunchedApp app) {
        for (int i = 0; i < app.activity.layout.getChildCount(); i++)
            if (app.activity.layout.getChildAt(i) instanceof AdView) return true;
        return false;
    }
}
