/*
 * Offsets RecyclerView grid items: the column gap is split evenly across the left and right sides,
 * and each row after the first gets a top gap. When specialIndex is set and equals
 * specialPosition, the row after the one holding specialIndex gets a taller gap. That gap is the
 * Lottie layout height, plus half of verticalSpacing, plus 36dp.
 */
package com.alrivik.feature.webwindow.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.webwindow.readmodel.sniff.ReadModelSniffLottieHelper
import com.alrivik.ui.resource.ResHelper

class GridLayoutDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val verticalSpacing: Int,
    private val specialIndex: Int,
    private val specialPosition: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        val column: Int = position % spanCount
        // This gives the same even split as a per-item share. For example, spanCount 3 and spacing
        // 9 give 6, so the columns get left/right of 0/6, 3/3 and 6/0.
        val total: Float = (spanCount - 1) * spacing * 1.0f / spanCount
        val leftWidth: Float = column * (spacing - total)
        outRect.left = Math.round(leftWidth)
        outRect.right = Math.round(total - leftWidth)
        // Items in the first row get no top offset.
        if (position >= spanCount) {
            if (specialIndex == -1) {
                outRect.top = verticalSpacing
            } else {
                // 设置特殊indexOffset
                if ((specialIndex / spanCount + 1) == (position / spanCount)) {
                    // If specialIndex and specialPosition differ, the matched row falls back to
                    // the normal verticalSpacing.
                    if (specialIndex == specialPosition) {
                        outRect.top = ReadModelSniffLottieHelper.getLottieLayoutHeight() + verticalSpacing / 2 + ResHelper.dpToPx(36.0f)
                    } else {
                        outRect.top = verticalSpacing
                    }
                } else {
                    outRect.top = verticalSpacing
                }
            }
        }
    }
}
