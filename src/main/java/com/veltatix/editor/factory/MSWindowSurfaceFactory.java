/*
 * Creates and destroys GLSurfaceView window surfaces with default attributes. An
 * IllegalArgumentException during creation is logged, and null is returned in place of a surface.
 */
package com.veltatix.editor.factory;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class MSWindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory{
    @Override
    public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
                                          EGLConfig config, Object nativeWindow) {
        EGLSurface result = null;
        try {
            result = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
        } catch (IllegalArgumentException e) {
            Log.e("MSWindowSurfaceFactory", "eglCreateWindowSurface", e);
        }
        return result;
    }

    @Override
    public void destroySurface(EGL10 egl, EGLDisplay display,EGLSurface surface) {
        // Destroys whatever surface is passed, without checking it or the result.
        egl.eglDestroySurface(display, surface);
    }
}
