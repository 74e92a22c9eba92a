package com.aliyun.tongyi.discovery.square

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Spacing of the square's staggered grid: horizontalSpacing between the spanCount columns (split
 * so every column keeps the same width), verticalSpacing below each cell.
 */
class TYInspirationSquareItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // A full-span row (the banner) or a cell not laid out yet gets no side offsets.
        if (params == null || params.isFullSpan || params.spanIndex < 0) {
            outRect.bottom = verticalSpacing
            return
        }
        val column = params.spanIndex
        outRect.left = column * horizontalSpacing / spanCount
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
        outRect.bottom = verticalSpacing
    }
}
