package com.bririlin.qieditorui.mosaic.paint.helper;

/**
 * view = image * baseScale * scale + pivot + translate, and unmap is the inverse. E.g. with
 * baseScale 1, scale 2, pivot 0 and translate 10, x=5 maps to 20 and back.
 */
public class MatrixInfo {

    public float baseScale = 1f;

    public float scale = 1;

    public float translateX;

    public float translateY;

    public float pivotX;

    public float pivotY;

    public boolean changed;

    /**
     * Set once baseScale and the pivot have been fitted to the view.
     */
    public boolean isInitialized;

    public float getScale() {
        return baseScale * scale;
    }

    public float getOriginX() {
        return pivotX + translateX;
    }

    public float getOriginY() {
        return pivotY + translateY;
    }

    /**
     * baseScale and the pivot are left unchanged.
     */
    public void reset() {
        scale = 1f;
        translateX = 0;
        translateY = 0;
    }

    /*return
        bitmap point in view coordinate*/
    public final float mapX(float x) {
        return x * getScale() + getOriginX();
    }

    /*return
        bitmap point in view coordinate*/
    public final float mapY(float y) {
        return y * getScale() + getOriginY();
    }

    /*return
        translateX for the current scale that keeps the focus point at its view position*/
    public final float computeTranslateX(float focusViewX, float focusImageX) {
        // Solves mapX(focusImageX) == focusViewX for translateX at the current scale.
        return -focusImageX * getScale() + focusViewX - pivotX;
    }

    /*return
        translateY for the current scale that keeps the focus point at its view position*/
    public final float computeTranslateY(float focusViewY, float focusImageY) {
        return -focusImageY * getScale() + focusViewY - pivotY;
    }

    /*return
        the point in bitmap coordinate system*/
    public final float unmapX(float viewX) {
        return (viewX - getOriginX()) / getScale();
    }

    /*return
        the point in bitmap coordinate system*/
    public final float unmapY(float viewY) {
        return (viewY - getOriginY()) / getScale();
    }
}
