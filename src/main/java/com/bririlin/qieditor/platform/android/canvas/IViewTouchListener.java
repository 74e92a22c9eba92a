/*
 * Adds to the layer-selection callbacks a boolean-returning handler that takes a click position in
 * canvas coordinates.
 */
package com.bririlin.qieditor.platform.android.canvas;

import com.bririlin.qieditor.editing.IOnLayerSelectedListener;

public interface IViewTouchListener extends IOnLayerSelectedListener {
    boolean onOutsideClick(float canvasX, float canvasY);
}
