/*
 * Drives the social helper with a plain Robolectric activity and checks the dialogs, started
 * intents and toasts that result. launchesUntilThePrompt repeats app_launched and reports the
 * launch on which a new dialog appeared, or 0 if none did within 30 launches. press clicks buttons
 * in that latest dialog by their text, and started reads the activity's queue of started intents.
 * Each test builds on the counts left by its own earlier calls, so the order of steps inside a
 * test matters.
 */
package net.lorvozo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.lorvozo.tazer.GV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Launches that AndroidLauncher.onCreate counts, until social shows its rate prompt. */
    private static int launchesUntilThePrompt(Activity activity) {
        // The bound of 30 keeps the loop finite, and a result of 0 is how the tests express that
        // the prompt has ended.
        for (int launch = 1; launch <= 30; launch++) {
            // ShadowDialog keeps returning the last dialog ever shown, so only a change in
            // identity means app_launched showed a new one.
            Dialog before = ShadowDialog.getLatestDialog();
            social.app_launched(activity);
            if (ShadowDialog.getLatestDialog() != before) return launch;
        }
        return 0;
    }

    private static void press(String text) {
        // The buttons are looked for in the first child of the dialog's content view, and every
        // button whose text matches is clicked; with no match nothing happens.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button instanceof Button && ((Button) button).getText().toString().equals(text)) button.performClick();
        }
    }

    private Intent started() {
        // Each call removes the intent it returns from the queue, and returns null once nothing
        // more was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theFifthLaunchPromptsForARatingAndLoveYourAppRatesAndEndsThePrompts() {
        for (int launch = 1; launch < 5; launch++) {
            LaunchedApp.create();
            assertNull(ShadowDialog.getLatestDialog());
        }
        AndroidLauncher fifth = LaunchedApp.create().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate Electric Stun Gun", shadowOf(prompt).getTitle());
        // The prompt's container holds five children, which include the three buttons pressed in
        // these tests.
        assertEquals(5, ((ViewGroup) ((ViewGroup) prompt.findViewById(android.R.id.content)).getChildAt(0)).getChildCount());

        press("Love Your App");
        assertEquals("market://details?id=net.lorvozo", shadowOf(fifth).getNextStartedActivity().getDataString());
        assertFalse(prompt.isShowing());
        // After rating, 30 further launches show no dialog, so the prompt is over for good.
        assertEquals(0, launchesUntilThePrompt(fifth));
    }

    @Test
    public void theOtherButtonsPutThePromptOffOrEndIt() {
        // Worked counts: the first prompt comes on launch 5, the email button puts the next one 25
        // launches off, Remind me later puts it 15 off, and No, thanks ends it.
        assertEquals(5, launchesUntilThePrompt(activity));
        press("Email us, for help or give feedback:");
        assertEquals("mailto:support@stungun.example", started().getDataString());
        assertEquals(25, launchesUntilThePrompt(activity));
        press("Remind me later");
        assertEquals(15, launchesUntilThePrompt(activity));
        press("No, thanks");
        assertEquals(0, launchesUntilThePrompt(activity));
    }

    @Test
    public void emailLinksSharingAndToastsReachTheirApps() throws IOException {
        social.emailUs(activity);
        Intent email = started();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Feedback/Help for Electric Stun Gun", email.getStringExtra(Intent.EXTRA_SUBJECT));
        // With activity checking on, an intent that nothing resolves fails to start, so the second
        // emailUs takes its no-client path and shows the toast; switching it off again lets the
        // later intents be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        social.emailUs(activity);
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        social.likefb(activity);
        assertEquals(GV.fbURL, started().getDataString());
        social.likeTwit(activity);
        assertEquals(GV.twitURL, started().getDataString());

        social.shareImage(activity, null);
        // With no image path, nothing is started.
        assertNull(started());
        File shot = new File(activity.getFilesDir(), "shot.png");
        Files.write(shot.toPath(), new byte[] {1, 2, 3});
        social.shareImage(activity, shot.getPath());
        // The started intent wraps the share intent in EXTRA_INTENT, so the share itself is read
        // from there.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(GV.gpShareLink, share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Opening the shared stream through the content resolver shows that the URI handed to the
        // receiver reads back the bytes written to the file.
        try (InputStream image = activity.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals("the receiving app reads the image", new byte[] {1, 2, 3}, image.readAllBytes());
        }

        social.generalToast(activity, "Charged", true);
        assertEquals("Charged", ShadowToast.getTextOfLatestToast());
        // Passing true asks for the long toast duration.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
