package net.lorvozo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test stand-in for a phone's camera where Robolectric's differs: it opens only with the camera
 * permission, and each getParameters is a new copy of the parameters last set.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {

    @RealObject
    private Camera camera;
    private String parameters;

    @Implementation
    protected static Camera open() {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) throw new RuntimeException("Fail to connect to camera service");
        return ShadowCamera.open();
    }

    @Override
    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class, ClassParameter.from(Camera.class, camera));
        if (parameters != null) copy.unflatten(parameters);
        return copy;
    }

    @Override
    @Implementation
    protected void setParameters(Camera.Parameters params) {
        parameters = params.flatten();
    }

    /** The flash mode last set: "torch" while the LED is lit. */
    static String flashMode() {
        return StrobeCamera.flash.getParameters().getFlashMode();
    }
}
