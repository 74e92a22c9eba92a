/*
 * Draws a date header above each session row that starts a new date group in a list backed by
 * SessionLogGroupPersonAdapter. getItemOffsets reserves 24dp of top space for those rows, and
 * onDrawOver paints the row's sessionDate into that space. Both call needDrawSessionMargin, so the
 * reserved space and the label stay in step.
 */
package com.aliyun.tongyi.personal.help

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.personal.adapter.SessionLogGroupPersonAdapter

/**
 * 会话历史，分组展示添加分组时间
 */
class SessionHistoryGroupPersonDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val groupSpacing = UiKitUtils.dp2px(context, 24f)
    private val textTopOffset = UiKitUtils.dp2px(context, 12f)
    private val textPaint = Paint().apply {
        textSize = UiKitUtils.sp2px(context, 12f).toFloat()
        color = context.getColor(R.color.text_disabled)
        style = Paint.Style.FILL
    }

    /**
     * Returns the label for curIndex, or an empty string for none. The first row gets its date,
     * and a later row gets its date only when both the item and its date differ from the previous
     * row, so dates A, A, B give A, empty, B. Other adapters, positions out of range (such as -1)
     * and empty dates give empty.
     */
    private fun needDrawSessionMargin(parent: RecyclerView, curIndex: Int): String {
        val adapter = parent.adapter
        if (adapter !is SessionLogGroupPersonAdapter) {
            return ""
        }
        val dataAdapter = adapter
        if (curIndex < 0 || curIndex > dataAdapter.getData().size - 1) {
            return ""
        }
        val preIndex = curIndex - 1
        val index = if (preIndex >= 0) preIndex else 0
        val curData = dataAdapter.getData()[curIndex]
        val preData = dataAdapter.getData()[index]
        if (curData.sessionDate == "") return ""
        val cur = curData.sessionDate
        val pre = preData.sessionDate
        if (curIndex == 0 || curData != preData && cur != pre) {
            return cur
        }
        return ""
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val childView = parent.getChildAt(i)
            val curIndex = parent.getChildAdapterPosition(childView)
            val text = needDrawSessionMargin(parent, curIndex)
            // Rows that start no group get an empty string, which draws no visible text.
            c.drawText(
                text, childView.left.toFloat(),
                childView.top.toFloat() - textTopOffset, textPaint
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
        val curPos = parent.getChildAdapterPosition(view)
        if (needDrawSessionMargin(parent, curPos).isNotEmpty()) {
            // Sets left, top, right and bottom, so only the top inset grows, by groupSpacing.
            outRect[0, groupSpacing, 0] = 0
        }
    }

}
