/*
 * Item decoration for a grid. It splits the horizontal spacing so every column gets the same total
 * inset, and adds verSpacing above each row after the first.
 */
package com.alrivik.chat_native.contentview.markdown.card.zaodian.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.taobao.codetrack.sdk.util.ReportUtil

class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val verSpacing: Int,
    private val spacing: Int
): RecyclerView.ItemDecoration() {

    companion object {
        init {
            ReportUtil.addClassCallTime(888560447)
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Falls back to the layout position when the adapter position is NO_POSITION.
        val childAdapterPosition = parent.getChildAdapterPosition(view)
            .takeIf { it != RecyclerView.NO_POSITION } ?: parent.getChildLayoutPosition(view)
        val column: Int = childAdapterPosition % spanCount

        //平均分配，列宽相同
        outRect.left = column * spacing / spanCount
        // Example: spanCount 3, spacing 30 gives left/right insets of 0/20, 10/10 and 20/0. Each
        // item loses 20, and every gap between columns is 30. Columns assume each item spans one
        // cell.
        outRect.right = spacing - (column + 1) * spacing / spanCount

        // Positions 0 to spanCount-1 form the first row and get no top inset.
        if (childAdapterPosition >= spanCount) {
            outRect.top = verSpacing
        }
    }
}
