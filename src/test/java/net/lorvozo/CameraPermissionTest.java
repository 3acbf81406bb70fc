/*
 * Checks how the launcher asks for the camera permission: a dialog explains the need, and its OK
 * button either requests the permission or, where the system asks for a rationale, shows a second
 * explanation first. A grant opens a new camera for the strobe, and no dialog shows when the
 * permission is already held. Dialogs and requests are read from Robolectric's shadows, the strobe
 * from the launcher's cameraStrobe field by reflection.
 */
package net.lorvozo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import net.lorvozo.tazer.GV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Fails if the dialog is not showing, then presses its positive button and idles the main
     * looper so whatever the click queued has run before the next check.
     */
    private static void clickOk(LaunchedApp app, AlertDialog dialog) {
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    private static StrobeCamera strobe(LaunchedApp app) {
        return ReflectionHelpers.getField(app.activity, "cameraStrobe");
    }

    /**
     * The camera held before the grant is kept, so the test can tell that the grant opened a
     * different, unreleased camera and that cameraInit went from false to true.
     */
    @Test
    public void okOnTheDialogRequestsTheCameraAndTheGrantOpensTheStrobe() {
        LaunchedApp app = LaunchedApp.start().showGame();
        Camera before = StrobeCamera.flash;
        assertFalse("no camera without the permission", strobe(app).cameraInit);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera Permission Needed", shadowOf(dialog).getTitle());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("We request permission to access your camera"));
        clickOk(app, dialog);
        assertArrayEquals(CAMERA, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(app.activity).grantPermissions(CAMERA);
        // The grant is recorded on the shadow and the result callback is called directly, with the
        // granted result for the one requested permission.
        app.activity.onRequestPermissionsResult(1, CAMERA, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(GV.hasCameraPermission);
        assertNotSame(before, StrobeCamera.flash);
        assertFalse(shadowOf(StrobeCamera.flash).isReleased());
        assertTrue(strobe(app).cameraInit);
    }

    /**
     * When the rationale flag is set, the first OK requests nothing; it brings up the rationale
     * dialog, and only that dialog's OK makes the request.
     */
    @Test
    public void theRationaleComesFirstWhereTheSystemAsksForIt() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        LaunchedApp app = LaunchedApp.start().showGame();
        clickOk(app, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(app.activity).getLastRequestedPermission());

        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We need permission to use your camera for strobing the LED effect.", shadowOf(rationale).getMessage());
        clickOk(app, rationale);
        assertArrayEquals(CAMERA, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void noDialogWhenThePermissionIsGranted() {
        // The permission is granted before launch, so the flag is set at start and no alert dialog
        // is ever shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        LaunchedApp.start().showGame();
        assertTrue(GV.hasCameraPermission);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
