/*
 * Gives grid items in a RecyclerView left and right offsets that split the column gap evenly, a
 * top gap on every row after the first, and a larger top gap on one chosen row.
 */
package com.alrivik.feature.webwindow.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class BubbleGridLayoutDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val verticalSpacing: Int,
    private val specialRow: Int,
    private val specialRowGap: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val column: Int = position % spanCount
        val row = position / spanCount
        // This is each item's share of all column gaps. With spanCount 4 and spacing 12 it is 9,
        // so columns 0 to 3 get left/right of 0/9, 3/6, 6/3 and 9/0, and each adjacent pair adds
        // up to 12.
        val totalSpacing = (spanCount - 1) * spacing * 1.0f / spanCount
        val leftWidth = column * (spacing - totalSpacing)
        outRect.left = leftWidth.roundToInt()
        outRect.right = (totalSpacing - leftWidth).roundToInt()
        // Items in the first row get no top offset.
        if (position >= spanCount) {
            // A specialRow of -1 turns off the larger gap. Otherwise the chosen row gets twice
            // verticalSpacing plus specialRowGap.
            if (specialRow == -1) {
                outRect.top = verticalSpacing
            } else {
                if (row == specialRow) {
                    outRect.top = verticalSpacing * 2 + specialRowGap
                } else {
                    outRect.top = verticalSpacing
                }
            }
        }
    }
}
