package com.aliyun.tongyi.widget.recyclerview.ItemDecoration

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the items of a list along its layout direction: [startSpace] before the first item,
 * [endSpace] after the last, and between two items the size of the drawable set (its width in a
 * horizontal list, its height in a vertical one), or [minSpace] pixels while none is set.
 */
class CommonSpaceItemDecoration(
    context: Context,
    private val startSpace: Int,
    private val endSpace: Int,
    private val minSpace: Int
) : RecyclerView.ItemDecoration() {
    private var drawable: Drawable? = null

    fun setDrawable(drawable: Drawable?) {
        this.drawable = drawable
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val count = parent.adapter?.itemCount ?: 0
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.VERTICAL
        val gap = drawable?.let { if (horizontal) it.intrinsicWidth else it.intrinsicHeight }?.takeIf { it >= 0 } ?: minSpace
        val before = if (position == 0) startSpace else 0
        val after = if (position == count - 1) endSpace else gap
        if (horizontal) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }
}
