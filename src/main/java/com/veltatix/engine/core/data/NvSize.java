/*
 * Holds a pixel size with value equality: two sizes are equal when both sides match. It is
 * serializable and prints as width x height.
 */
package com.veltatix.engine.core.data;

import java.io.Serializable;

/** A width and height in pixels. */
public class NvSize implements Serializable {

    private int width;
    private int height;

    public NvSize() {
    }

    public NvSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NvSize && ((NvSize) o).width == width && ((NvSize) o).height == height;
    }

    @Override
    public int hashCode() {
        // Uses both fields, as equals does; for example, 1920x1080 gives 31 × 1920 + 1080 = 60600.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
