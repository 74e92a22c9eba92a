/*
 * Sets per-item offsets for a grid so columns share the inner spacing evenly, with edgeSpacing
 * above the first row and below the last row and bottomSpacing under every other item.
 */
package com.alrivik.feature.navigation.intelligence

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class IntelligenceLayoutDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val bottomSpacing: Int,
    private val edgeSpacing: Int,
    private val itemCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)

        // Each item takes (spanCount - 1) / spanCount of the spacing, split between its left and right side
        val column = index % spanCount
        val space =  (spanCount - 1) * spacing * 1.0F / spanCount
        // Example with spanCount 2 and spacing 20: space is 10, column 0 gets left 0 and right 10,
        // column 1 gets left 10 and right 0, so the gap between the columns totals 20.
        val left = column * (spacing - space)
        outRect.left = left.roundToInt()
        outRect.right = (space - left).roundToInt()

        // 第一排的区域 设置顶部间距
        if (index < 2) {
            outRect.top = edgeSpacing
        }
        // 最后一排区域 设置底部间距
        if (itemCount%2 ==0 && (index == itemCount-1 || index == itemCount-2)){
            outRect.bottom = edgeSpacing
        } else if (itemCount%2 == 1 && index == itemCount-1) {
            outRect.bottom = edgeSpacing
        } else {
            outRect.bottom = bottomSpacing
        }
    }
}
