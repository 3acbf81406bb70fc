package net.lorvozo;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the GPU that Robolectric lacks: GLES20 natives return 0 or null there, so
 * shaders and programs get ids, compile and link, and the GL strings are empty. The red of the
 * last clear colour is kept: 1 when the screen flashes white, 0 when it is black.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {

    static float clearRed;
    private static int lastId;

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        clearRed = red;
    }

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(0, pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(0, pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "";
    }
}
