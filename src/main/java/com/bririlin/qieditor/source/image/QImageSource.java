/*
 * Abstract base for image sources with a fixed name and mutable width and height, which stay 0
 * until their setters are called.
 */
package com.bririlin.qieditor.source.image;

public abstract class QImageSource {

    private final String name;
    /**
     * 图片宽度
     */
    private int width;
    /**
     * 图片高度
     */
    private int height;


    public QImageSource(String name) {
        this.name = name;
    }

    public int getHeight() {
        return height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }


}
