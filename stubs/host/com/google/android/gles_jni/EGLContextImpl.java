// Stand-in for the device's EGL context under Robolectric, put on the test classpath ahead of
// android-all: the same class without the native GL it would create (EGL10.EGL_NO_CONTEXT makes one).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Gives null here, unlike Android's, which returns a GL object.
        return null;
    }
}
