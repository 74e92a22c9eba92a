package com.veltatix.engine.utils;

import android.opengl.EGL14;
import android.opengl.GLES20;

/** Stand-in for the editor's EGL/GL helper (GPU work): error checks and framebuffer binding. */
public class EGLHelper {

    public static void checkGlError(String op) {
        GLES20.glGetError();
    }

    public static void checkEglError(String op) {
        EGL14.eglGetError();
    }

    /** Keeps the framebuffer bound now in prev[0]. */
    public static void saveBinding(int[] prev) {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, prev, 0);
    }

    public static void restoreBinding(int[] prev) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prev[0]);
    }

    public static void bindTextureToFramebuffer(int texture, int framebuffer, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glViewport(0, 0, width, height);
    }
}
