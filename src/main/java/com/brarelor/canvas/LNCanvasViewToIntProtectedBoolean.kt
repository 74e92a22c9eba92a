/*
 * Maps a Boolean to an Int extreme: true gives Int.MAX_VALUE, false gives Int.MIN_VALUE.
 */
package com.brarelor.canvas

object `LNCanvasView$toIntProtected$2` : Function1<Boolean, Int> {
    override operator fun invoke(boolean: Boolean): Int {
        return if (boolean) Integer.MAX_VALUE else Integer.MIN_VALUE
    }
}
