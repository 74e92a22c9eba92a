/*
 * Clamps a Float into the Int range, then truncates it toward zero, so NaN yields 0.
 */
package com.brarelor.canvas

object `LNCanvasView$toIntProtected$3` : Function1<Float, Int> {
    override operator fun invoke(float: Float): Int {
        return float.coerceIn(Int.MIN_VALUE.toFloat(), Int.MAX_VALUE.toFloat()).toInt()
    }
}
