/*
 * Contract for reading the last recorded touch position as x and y.
 */
package com.bririlin.qieditorui.mosaic.paint.helper;

public interface IViewTouchHelper {

    float getTouchX();

    float getTouchY();
}
