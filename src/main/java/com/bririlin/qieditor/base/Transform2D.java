/*
 * Plain holder of four public floats: scale and skew per axis.
 */
package com.bririlin.qieditor.base;

public class Transform2D {
    public float scaleX;
    public float scaleY;
    public float skewX;
    public float skewY;
}
