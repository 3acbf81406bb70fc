/*
 * Checks where the store links of the game lead in three cases: a store app that takes market:
 * links, only a browser for the store web page, and neither. Every test first grants the camera
 * permission, because the camera shadow refuses to open without it, and then shows the game. Until
 * onlyABrowserFor is called, every intent that is started gets recorded. After that call, only
 * intents that something resolves get started, so a market: link fails and the web page or a toast
 * is used instead.
 */
package net.lorvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import net.lorvozo.tazer.GV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store links, where a store app is there, where only a browser is, and where neither is. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * The package id is appended to form the web page of a single app.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private LaunchedApp app;

    @Before
    public void showGame() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        app = LaunchedApp.start().showGame();
    }

    /** From here on only what is installed can be started; a browser is there for this page. */
    private void onlyABrowserFor(String page) {
        // Activity checking stays on for the rest of the test, and each registered page adds to
        // the earlier ones, which is why the two calls before the cross-promotion checks both stay
        // in effect.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
    }

    private String started() {
        Intent intent = shadowOf(app.activity).getNextStartedActivity();
        // Null when the tap or message started nothing.
        return intent == null ? null : intent.getDataString();
    }

    private void tapMenuButton(String y) {
        app.openMenu();
        app.tapGameButton(y);
    }

    @Test
    public void rateShowsAToastAndTheStorePageAndShareAChooserWithTheStoreLink() {
        tapMenuButton("btnY1");
        assertEquals("Please share this app with your friends, thanks!", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=net.lorvozo", started());
        // From here on the market: link no longer resolves, so the second tap of the same button
        // falls back to the web page.
        onlyABrowserFor(STORE_PAGE + "net.lorvozo");
        tapMenuButton("btnY1");
        assertEquals(STORE_PAGE + "net.lorvozo", started());

        // Checking is switched back off so that the share chooser gets recorded even though
        // nothing is registered for it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        tapMenuButton("btnY2");
        Intent chooser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is a newline and a space followed by the store page.
        assertEquals("\n " + STORE_PAGE + "net.lorvozo", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** What the message, sent as the game sends it, starts. */
    private String open(String message) {
        app.activity.sendMsg(message);
        // Idling the looper lets any work that the message posted run before the started intent is
        // read.
        app.idle();
        return started();
    }

    @Test
    public void moreGamesAndTheCrossPromotionOpenTheStoreThenTheWebPageThenAToast() {
        GV.CrossPromote.appPackage1 = "com.example.wordsearch";
        assertEquals("market://developer?id=Sample+Studio", open("moreGames"));
        assertEquals("market://details?id=com.example.wordsearch", open("CrossPromoteAD"));

        onlyABrowserFor("https://play.google.com/store/apps/developer?id=Sample+Studio");
        onlyABrowserFor(STORE_PAGE + "com.example.wordsearch");
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Studio", open("moreGames"));
        assertEquals(STORE_PAGE + "com.example.wordsearch", open("CrossPromoteAD"));

        // Neither the market: link nor a web page resolves for this package, so nothing is started
        // and the toast is shown instead.
        GV.CrossPromote.appPackage1 = "com.example.other";
        assertNull(open("CrossPromoteAD"));
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());
    }
}
