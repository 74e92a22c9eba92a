/*
 * Spaces the items of a horizontal RecyclerView: the first item gets a start inset on its left,
 * each later item a gap on its left, and the last item an end inset on its right.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class HorizontalItemDecoration(
    val start: Int,
    val gap: Int,
    val end: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager as? LinearLayoutManager
        val viewHolder = parent.findContainingViewHolder(view) ?: return
        // During adapter changes this can be NO_POSITION (-1), which falls through to gap on the
        // left and 0 on the right.
        val index = viewHolder.bindingAdapterPosition
        outRect.left = if (index == 0) {
            start
        } else {
            gap
        }
        // With three items, only index 2 gets the end inset; without a LinearLayoutManager no item
        // gets one.
        outRect.right = if (layoutManager != null && index + 1 == layoutManager.itemCount) {
            end
        } else {
            0
        }
    }
}
