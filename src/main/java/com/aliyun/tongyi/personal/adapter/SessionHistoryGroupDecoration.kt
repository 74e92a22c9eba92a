/*
 * Draws date headers between groups of session history rows in a RecyclerView backed by a
 * SessionLogGroupAdapter. getItemOffsets reserves top space for each row that starts a new date,
 * and onDrawOver paints that row's date into the gap. Both ask needDrawSessionMargin, so space and
 * labels always line up.
 */
package com.aliyun.tongyi.personal.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils

class SessionHistoryGroupDecoration(context: Context): RecyclerView.ItemDecoration() {
    /**
     * Height in pixels reserved above each row that starts a date group.
     */
    private val groupSpacing = UiKitUtils.dp2px(context, 48F)
    /**
     * Distance from the row's top up to the label's text baseline.
     */
    private val textTopOffset = UiKitUtils.dp2px(context, 12F)
    private val textPaint: Paint = Paint().apply {
        this.textSize = UiKitUtils.sp2px(context, 12F).toFloat()
        this.color = context.getColor(R.color.text_caption)
        this.style = Paint.Style.FILL
        this.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Returns the date label to draw above the item at [curIndex] when it starts a new date group,
     * or an empty string otherwise.
     */
    private fun needDrawSessionMargin(parent: RecyclerView, curIndex: Int): String {
        val adapter = parent.adapter
        if (adapter is SessionLogGroupAdapter) {
            // Rejects positions outside the data, including the -1 that getChildAdapterPosition
            // returns for a view with no adapter position.
            if (curIndex in adapter.data.indices) {
                // Clamped so index 0 compares with itself; the curIndex == 0 check below still
                // gives it a label.
                val lastIndex = (curIndex - 1).let { if (it >= 0) it else 0 }
                val item = adapter.data[curIndex]
                val lastIndexItem = adapter.data[lastIndex]
                if (item.sessionDate == "") {
                    return ""
                }
                val curSession = item.sessionDate
                val lastSession = lastIndexItem.sessionDate
                // Example: dates A, A, B give labels at indices 0 and 2 only.
                if (curIndex == 0 || (item != lastIndexItem && curSession != lastSession)) {
                    return curSession
                }
            }
        }
        return ""
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            // The baseline lands inside the spacing set by getItemOffsets, and an empty label
            // draws nothing.
            c.drawText(
                needDrawSessionMargin(
                    parent,
                    parent.getChildAdapterPosition(child)
                ),
                child.left.toFloat(),
                child.top.toFloat() - textTopOffset,
                textPaint
            )
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val curIndex = parent.getChildAdapterPosition(view)
        if (needDrawSessionMargin(parent, curIndex).isNotEmpty()) {
            // Only the top offset is set; all other rows keep the zero offsets from super.
            outRect.set(0, groupSpacing, 0, 0)
        }
    }
}
