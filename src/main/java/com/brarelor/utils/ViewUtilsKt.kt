/*
 * View helpers: a check that a view is fully visible on screen, and a reflective touch-slop
 * override for RecyclerView and for the RecyclerView inside ViewPager2.
 */
package com.brarelor.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 判断 View 是否完全可见。
 *
 * @return true 表示完全可见，false 表示不可见或被裁剪。
 */
fun View.isFullyVisible(): Boolean {
    // Views that are not VISIBLE or have no size return false without measuring any rect.
    if (visibility != View.VISIBLE || width <= 0 || height <= 0) return false
    val rect = Rect()
    val isVisible = getGlobalVisibleRect(rect)
    // The clipped on-screen rect must match the full size. A 100x200 view clipped to 100x150
    // returns false.
    return isVisible && !rect.isEmpty &&
            rect.width() == width && rect.height() == height
}

/** 通过反射修改 RecyclerView 的 mTouchSlop，失败时忽略。 */
fun RecyclerView.setTouchSlop(touchSlop: Int) {
    runCatching {
        val field = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        field.isAccessible = true
        field.setInt(this, touchSlop)
    }
}

/**
 * Child 0 is cast to RecyclerView. If it is not one, nothing happens.
 */
fun ViewPager2.setPagerTouchSlop(touchSlop: Int) {
    (getChildAt(0) as? RecyclerView)?.setTouchSlop(touchSlop)
}
