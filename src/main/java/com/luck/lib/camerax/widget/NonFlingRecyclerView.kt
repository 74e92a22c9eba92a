/*
 * Extends RecyclerView so that flings are discarded, so scrolling follows the finger only and
 * stops when it lifts.
 */
package com.luck.lib.camerax.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NonFlingRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return super.onTouchEvent(e)
    }

    /**
     * 去惯性
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // Returning false reports that no fling was started, and RecyclerView's own fling is
        // skipped.
        return false
    }
}
