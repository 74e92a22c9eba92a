package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGL entry point (javax.microedition.khronos.egl.EGLContext), whose
 * EGL is the device's native GPU driver; this host has none. getEGL gives an EGL10 that finds no
 * display: eglGetDisplay answers EGL_NO_DISPLAY, each other call fails (false, or the EGL_NO_*
 * handle of its kind) and eglGetError says EGL_BAD_DISPLAY. Code that sets up an off-screen context
 * (the picture editor's compile thread) sees its set-up fail and goes on without one.
 */
public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "EGL10 (no display)";
                    }
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) {
                    return false;
                } else if (type == int.class) {
                    return EGL10.EGL_BAD_DISPLAY;
                } else if (type == EGLDisplay.class) {
                    return EGL10.EGL_NO_DISPLAY;
                } else if (type == EGLContext.class) {
                    return EGL10.EGL_NO_CONTEXT;
                } else if (type == EGLSurface.class) {
                    return EGL10.EGL_NO_SURFACE;
                }
                return null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
