package com.aliyun.tongyi.hybridfeed.widget.recyclerview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Separates the cells of a grid by [spacing] pixels filled with [color]: a gap before every cell
 * that is not in the first column or the first row.
 */
class GridSpacingItemDecoration(private val spacing: Int, color: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        outRect.left = if (position % spanCount != 0) spacing else 0
        outRect.top = if (position >= spanCount) spacing else 0
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val left = child.left.toFloat()
            val top = child.top.toFloat()
            // The gap to the left and above each cell takes the colour.
            c.drawRect(left - spacing, top - spacing, left, child.bottom.toFloat(), paint)
            c.drawRect(left, top - spacing, child.right.toFloat(), top, paint)
        }
    }
}
