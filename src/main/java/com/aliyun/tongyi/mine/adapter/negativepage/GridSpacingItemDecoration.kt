/*
 * Adds even spacing around items in a grid of spanCount columns. The column comes from adapter
 * position modulo spanCount, which assumes every item fills exactly one column. With
 * includeedEdge, outer edges also get full spacing; without it, only gaps between items do.
 */
package com.aliyun.tongyi.mine.adapter.negativepage

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private var spanCount: Int,
    private var spacing: Int,
    private var includeedEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount

        if (includeedEdge) {
            // Example with spanCount 3 and spacing 30: columns get left/right of 30/10, 20/20 and
            // 10/30, so every gap and both edges come to 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            // Only the first row gets a top offset; every row gets a bottom offset.
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Same example without edges gives 0/20, 10/10 and 20/0: inner gaps are 30 and the
            // outer edges are 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
