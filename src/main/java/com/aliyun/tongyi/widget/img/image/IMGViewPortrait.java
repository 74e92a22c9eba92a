/*
 * Describes the geometry a view exposes to the image editor: its size, position, pivot, uniform
 * and per-axis scale, and rotation, each read or set directly.
 */
package com.aliyun.tongyi.widget.img.image;

public interface IMGViewPortrait {
    
    int getWidth();

    int getHeight();

    void setX(float x);

    void setY(float y);

    float getPivotX();

    float getPivotY();

    void setScale(float scale);

    float getScale();

    void addScale(float scale);

    void setRotation(float rotation);

    float getRotation();

    void setScaleX(float x);

    void setScaleY(float y);

    float getScaleX();

    float getScaleY();

    float getX();

    float getY();

}
