/*
 * Mutable holder of a view's bounds, position and size; copyFrom overwrites all five fields,
 * setting bounds into its own RectF.
 */
package com.alrivik.ui

import android.graphics.RectF

class ViewProperty {
    val bounds = RectF();
    var positionX: Float = 0f;
    var positionY: Float = 0f;
    var width: Int = 0;
    var height: Int = 0;

    fun copyFrom(src: ViewProperty) {
        bounds.set(src.bounds)
        positionX = src.positionX
        positionY = src.positionY
        width = src.width
        height = src.height
    }
}
