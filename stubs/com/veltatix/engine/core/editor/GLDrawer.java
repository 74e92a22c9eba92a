package com.veltatix.engine.core.editor;

/**
 * Stand-in for the editor's GL drawer (GPU work): the renderer that would draw a texture into the
 * view, fitted to it. Here it draws nothing; the view keeps its own background.
 */
public class GLDrawer {

    /** Would draw the texture (its size given) fitted into the view's size. */
    public void drawTexture(int textureId, int textureWidth, int textureHeight, int viewWidth, int viewHeight) {
    }

    /** Would free the drawer's GL program and buffers. */
    public void release() {
    }
}
