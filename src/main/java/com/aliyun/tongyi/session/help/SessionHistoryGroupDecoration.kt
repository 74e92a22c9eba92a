/*
 * Draws a date heading above the first item of each date group in a list backed by
 * SessionLogGroupAdapter and leaves a gap above that item to hold it. Both getItemOffsets and
 * onDrawOver ask needDrawSessionMargin for the same position, so the reserved gap and the drawn
 * heading always match. Gap height and text offset are fixed in dp when the decoration is built.
 */
package com.aliyun.tongyi.session.help

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.session.adapter.SessionLogGroupAdapter

/**
 * 历史对话分类
 */
class SessionHistoryGroupDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Top gap reserved above a group's first item; the heading baseline sits inside it.
     */
    private val groupSpacing = UiKitUtils.dp2px(context, 48f)
    private val textTopOffset = UiKitUtils.dp2px(context, 12f)
    /**
     * 文字画笔
     */
    private val textPaint: Paint = Paint()

    init {
        textPaint.textSize = UiKitUtils.sp2px(context, 13f).toFloat()
        textPaint.color = context.getColor(R.color.text_caption) //颜色
        textPaint.style = Paint.Style.FILL
        textPaint.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * 返回该位置需要绘制的日期分组标题，不需要绘制时返回空字符串
     *
     * @param parent
     * @param curIndex
     */
    private fun needDrawSessionMargin(parent: RecyclerView, curIndex: Int): String {
        // Any other adapter type gets no headings and no extra spacing.
        if (parent.adapter is SessionLogGroupAdapter) {
            val adapter = parent.adapter as SessionLogGroupAdapter?
            if (curIndex < 0 || curIndex > adapter!!.getData().size - 1) {
                return ""
            }
            // Clamping makes index 0 compare with itself, which is why curIndex == 0 is tested on
            // its own below.
            var preIndex = curIndex - 1
            if (preIndex < 0) {
                preIndex = 0
            }
            val curRecorder = adapter.getData()[curIndex]
            val preRecorder = adapter.getData()[preIndex]
            if (curRecorder.sessionDate == "") {
                return ""
            }
            val curDateLabel = curRecorder.sessionDate
            val preDateLabel = preRecorder.sessionDate
            // A heading starts a group when the label changes. For dates "Today", "Today",
            // "Yesterday", index 1 returns "" and index 2 returns "Yesterday".
            if (curIndex == 0 || curRecorder != preRecorder && curDateLabel != preDateLabel) {
                return curDateLabel
            }
        }
        return ""
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        var child: View
        var position: Int
        for (i in 0 until childCount) {
            child = parent.getChildAt(i)
            position = parent.getChildAdapterPosition(child)
            val title: String = needDrawSessionMargin(parent, position)
            // Runs for every visible child; non-heading rows pass "". The baseline is
            // textTopOffset above the child's top, inside the gap.
            c.drawText(title, child.left.toFloat(), child.top - textTopOffset.toFloat(), textPaint)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        val title: String = needDrawSessionMargin(parent, pos)
        if (title.isNotEmpty()) {
            // Indexed set on Rect sets left, top, right and bottom, so only the top gets
            // groupSpacing.
            outRect[0, groupSpacing, 0] = 0
        }
    }
}
