/*
 * A RecyclerView that handles touch exactly like its parent but starts no momentum scroll when a
 * swipe is released.
 */
package com.aliyun.tongyi.camerax.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NonFlingRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return super.onTouchEvent(e)
    }

    /**
     * Returning false without calling super means no fling scroll is ever started, so scrolling
     * stops when the finger lifts.
     */
    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return false
    }
}
