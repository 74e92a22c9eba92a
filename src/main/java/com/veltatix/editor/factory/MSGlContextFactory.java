/*
 * Supplies GLSurfaceView with EGL contexts and can bind the same context to an offscreen pbuffer.
 * createContext must run first, because it stores the config and context that makeCurrentOffscreen
 * and destroyEglContext later use. destroyContext calls the listener first. It then frees the
 * pbuffer and the stored context if a pbuffer exists, and otherwise destroys the passed context.
 */
package com.veltatix.editor.factory;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class MSGlContextFactory implements GLSurfaceView.EGLContextFactory{
    private EGLConfig eglConfig;
    private EGLContext eglContext = null;
    private GLContextDesListener contextDesListener;
    private int clientVersionKey = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    private int clientVersion = 3;
    private EGLSurface pbufferSurface = null;

    @Override
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
        // With version 3 this is {EGL_CONTEXT_CLIENT_VERSION, 3, EGL_NONE}; a version of zero
        // passes null instead, leaving the version to EGL's default.
        int[] attrib_list = {clientVersionKey, clientVersion, EGL10.EGL_NONE};
        this.eglConfig = eglConfig;
        eglContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
                clientVersion != 0 ? attrib_list : null);
        return eglContext;
    }

    @Override
    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
        Log.e("meicam ","start destroyContext   mglListener="+contextDesListener);
        if (contextDesListener != null) {
            contextDesListener.onGLDestroy(egl, display, eglConfig, context);
        }
        // Read before destroyEglContext clears pbufferSurface; when true the stored context is
        // destroyed there, so the direct destroy below is skipped.
        boolean offscreenDestroyed = pbufferSurface != null;
        destroyEglContext();
        eglContext = null;
        Log.e("meicam ","eglDestroyContext ");
        if (!offscreenDestroyed && !egl.eglDestroyContext(display, context)) {
            Log.e("DefaultContextFactory", "display:" + display + " context: " + context);
        }
        Log.e("meicam","eglDestroyContext currentContext = "+EGL14.eglGetCurrentContext());
    }

    public void destroyEglContext() {
        if (pbufferSurface == null) {
            return;
        }
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglDestroySurface(display, pbufferSurface);
        // Cleared first so a later makeCurrentOffscreen builds a new pbuffer and a second call
        // here returns early.
        pbufferSurface = null;

        if (!egl.eglDestroyContext(display, eglContext)) {
            Log.e("DefaultContextFactory", "display:" + display + " context: " + eglContext);
        }
    }

    public void makeCurrentOffscreen() {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        if (pbufferSurface == null) {
            int[] surfaceAttribs = {
                    EGL10.EGL_NONE
            };
            try {
                // The attribute list holds only EGL_NONE, so width and height take EGL's defaults.
                pbufferSurface = egl.eglCreatePbufferSurface(display, eglConfig, surfaceAttribs);
            } catch (IllegalArgumentException e) {
                Log.e("meicam", "makeCurrentByOffscreenSurface", e);
                return;
            }
            // Reset to null so the next call retries creation rather than binding EGL_NO_SURFACE.
            if (pbufferSurface == EGL10.EGL_NO_SURFACE) {
                pbufferSurface = null;
                Log.e("meicam", "makeCurrentByOffscreenSurface 0");
                return;
            }
        }

        // Uses the pbuffer for both draw and read; a failure is only logged and the pbuffer is
        // kept.
        if (!egl.eglMakeCurrent(display, pbufferSurface, pbufferSurface, eglContext)) {
            Log.e("meicam", "makeCurrentByOffscreenSurface 1");
        }
    }

    public void setContextDesListener(GLContextDesListener listener) {
        contextDesListener = listener;
    }


    /**
     * Receives the config stored by createContext and runs before any surface or context is
     * destroyed.
     */
    public interface GLContextDesListener{
        void onGLDestroy(EGL10 egl, EGLDisplay display, EGLConfig eglConfig, EGLContext eglContext);
    }
}
