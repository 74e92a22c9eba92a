package com.veltatix.engine.utils;

import android.opengl.GLES20;

/**
 * Stand-in for the editor's GL texture helper (GPU work): it makes and deletes GL textures;
 * the pre-pass that would redraw a texture upright hands the texture on as it is.
 */
public class TextureHelper {

    /** Deletes a GL texture; ids below 1 name none. */
    public static void deleteTexture(int textureId) {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /** Makes an RGBA texture of the size and gives its id. */
    public int createTexture(int width, int height) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    public int preProcess(int texture, int width, int height, int textureHeight, boolean flip) {
        return texture;
    }

    public void release() {
    }
}
