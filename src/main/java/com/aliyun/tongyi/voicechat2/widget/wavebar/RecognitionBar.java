package com.aliyun.tongyi.voicechat2.widget.wavebar;

import android.graphics.RectF;

/**
 * One rounded bar of RecognitionProgressView, centred on (x, y): its height runs from two radii
 * up to maxHeight; update recomputes the rectangle that is drawn.
 */
public class RecognitionBar {
    private final int x;
    private final int y;
    private final int radius;
    private final int maxHeight;
    private int height;
    private final RectF rect = new RectF();

    public RecognitionBar(int x, int y, int height, int maxHeight, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.maxHeight = maxHeight;
        this.height = height;
        update();
    }

    public void update() {
        rect.set(x - radius, y - height / 2f, x + radius, y + height / 2f);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getRadius() {
        return radius;
    }

    public RectF getRect() {
        return rect;
    }
}
