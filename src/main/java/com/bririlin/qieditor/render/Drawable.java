/*
 * Render target contract covering device preparation, surface creation, and a width and height
 * that can be updated.
 */
package com.bririlin.qieditor.render;

/**
 * 渲染上下文
 */
public interface Drawable {
    boolean prepareDevice();

    Surface createSurface();

    int width();

    int height();

    void updateSize(int width, int height);
}
