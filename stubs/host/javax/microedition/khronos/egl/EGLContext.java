// Stand-in for the device's EGL under Robolectric, put on the test classpath ahead of android-all
// (whose EGL is native): getEGL answers with a proxy that reports one config, no config
// attributes, and success for everything else.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                }
                if (method.getReturnType() == boolean.class) {
                    // Every call succeeds except eglGetConfigAttrib, unlike real EGL, which
                    // reports actual results.
                    return !method.getName().equals("eglGetConfigAttrib");
                }
                if (method.getReturnType() == int.class) {
                    return 0;
                }
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
