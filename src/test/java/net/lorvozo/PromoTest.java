/*
 * Tests the promo choice that LoadURL makes from a table page read from a local file, which
 * LaunchedApp's URL handler serves for its requests. page builds a three-row table whose second
 * row carries the package, priority and reset value under test, while rows 1 and 3 name a package
 * the tests install. run writes or removes the page, starts LoadURL, idles the main looper until
 * it reports done, and returns whether the promo shows. Runs within one test follow each other, so
 * what LoadURL keeps from earlier runs shapes the show pattern the tests check.
 */
package net.lorvozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;

import net.lorvozo.tazer.GV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** LoadURL as AndroidLauncher runs it, fed its promo page from this machine. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * One row: its id, then cells for the name, 1, the package, the priority, 1, 0, 3 and the
     * reset value; only name, package, priority and reset vary.
     */
    private static String row(int id, String name, String pkg, int prior, int reset) {
        return "<tr id = \"" + id + "\"><td>" + name + "</td><td>1</td><td>" + pkg + "</td><td>" + prior
                + "</td><td>1</td><td>0</td><td>3</td><td>" + reset + "</td></tr>\n";
    }

    /**
     * Rows 1 and 3 both name the installed package, with priorities 2 and 1; row 2 holds the
     * values under test.
     */
    private static String page(String pkg, int prior, int reset) {
        return "<table>\n  " + row(1, "Installed Game", "com.example.installed", 2, 0)
                + "  " + row(2, "Word Search", pkg, prior, reset)
                + "  " + row(3, "Other Game", "com.example.installed", 1, 0) + "</table>\n";
    }

    /**
     * Registers the package with the shadow package manager; the tests expect LoadURL to skip rows
     * whose package is installed, unless their priority is 5.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** One run of LoadURL, as AndroidLauncher.onCreate starts it; false: no page. */
    private boolean run(String page) throws IOException, InterruptedException {
        // The old page is deleted first so that a null page leaves the host answering 404.
        Files.deleteIfExists(LaunchedApp.PROMO_PAGE.toPath());
        if (page != null) Files.write(LaunchedApp.PROMO_PAGE.toPath(), page.getBytes("UTF-8"));
        // Cleared before the start so the wait below ends on this run and not a previous one.
        GV.CrossPromote.doneLoadingMoreApps = false;
        LoadURL loadURL = new LoadURL();
        loadURL.mContext = context;
        loadURL.execute("");
        // Up to 500 turns of about 10 ms, some five seconds, idling the main looper each turn so
        // anything queued for the main thread runs while LoadURL works.
        for (int i = 0; i < 500 && !GV.CrossPromote.doneLoadingMoreApps; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(GV.CrossPromote.doneLoadingMoreApps);
        return GV.CrossPromote.showAd;
    }

    /**
     * With the installed package skipped, the row field is 1 for the page's second row, whose name
     * and package are taken.
     */
    @Test
    public void picksTheRowAndLimitsHowOftenThePromoShows() throws Exception {
        install("com.example.installed");
        String page = page("com.example.wordsearch", 2, 0);
        assertTrue(run(page));
        assertEquals(1, GV.CrossPromote.row);
        assertEquals("com.example.wordsearch", GV.CrossPromote.appPackage1);
        assertEquals("Word Search", GV.CrossPromote.text1);
        assertEquals("&referrer=utm_source%3DElectric Stun Gun%26utm_medium%3DApp%26utm_term%3DWord%252BSearch"
                + "%26utm_content%3Dtext%252Bmoving%253Dno%252BcolorScheme%253D", GV.CrossPromote.referringString);

        // Counting the first run, the promo shows on runs 1, 3, 5 and 7 of ten and not after them.
        boolean[] shown = new boolean[9];
        for (int i = 0; i < shown.length; i++) shown[i] = run(page);
        assertEquals("[false, true, false, true, false, true, false, false, false]", java.util.Arrays.toString(shown));

        // A reset of 1 shows it again, going back to reset 0 right after does not, and a different
        // package shows it again.
        assertTrue("reset 1 starts over", run(page("com.example.wordsearch", 2, 1)));
        assertFalse(run(page("com.example.wordsearch", 2, 0)));
        assertTrue("a new package starts over", run(page("com.example.other", 2, 0)));
    }

    /**
     * With no page, the row field is 3, the text generic and the promo hidden.
     */
    @Test
    public void withNoPageOrNoRowToPromoteThePromoIsGenericAndHidden() throws Exception {
        assertFalse(run(null));
        assertEquals(3, GV.CrossPromote.row);
        assertEquals("Other Cool Apps!", GV.CrossPromote.text1);

        install("com.example.installed");
        install("com.example.wordsearch");
        // With every package installed and priority 2 nothing is chosen, but priority 5 picks the
        // second row anyway.
        assertFalse(run(page("com.example.wordsearch", 2, 0)));
        assertEquals(3, GV.CrossPromote.row);
        assertTrue("priority 5 promotes an installed app too", run(page("com.example.wordsearch", 5, 0)));
        assertEquals(1, GV.CrossPromote.row);
    }

    @Test
    public void aPageThatLacksARowOrACellGivesTheGenericPromo() throws Exception {
        String page = page("com.example.wordsearch", 1, 0);
        // Cutting the page before row 3 leaves two rows, and the promo is generic and hidden
        // although the same row 2 at priority 1 is chosen from a full page.
        assertFalse(run(page.substring(0, page.indexOf("  <tr id = \"3\""))));
        assertEquals(3, GV.CrossPromote.row);
        // Removing the last cell of row 3 leaves it one cell short, which also gives the generic
        // promo.
        assertFalse(run(page.replace("<td>0</td></tr>\n</table>", "</tr>\n</table>")));
        assertEquals("Other Cool Apps!", GV.CrossPromote.text1);
    }

    /** Native graphics, where, as on a phone, content that is no image decodes to no bitmap. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageThatDoesNotDecodeLeavesThePromoWithoutOne() throws Exception {
        // The whole launcher runs here, so its own LoadURL reads a page whose second row is chosen
        // and an image whose bytes are HTML, not a picture.
        Files.write(LaunchedApp.PROMO_PAGE.toPath(), page("com.example.wordsearch", 1, 0).getBytes("UTF-8"));
        Files.write(LaunchedApp.PROMO_IMAGE.toPath(), "<html>Moved</html>".getBytes("UTF-8"));
        GV.CrossPromote.doneLoadingMoreApps = false;
        try {
            LaunchedApp app = LaunchedApp.start();
            // Frames are drawn until LoadURL is done, and one more, before checking that the
            // second row was chosen but no image loaded.
            app.renderUntil(() -> GV.CrossPromote.doneLoadingMoreApps, 5000, "LoadURL never finished");
            app.frame();
            assertEquals(1, GV.CrossPromote.row);
            assertFalse(GV.CrossPromote.image_loaded);
        } finally {
            // The image file is deleted so later runs find none and get 404 again.
            Files.delete(LaunchedApp.PROMO_IMAGE.toPath());
        }
    }
}
