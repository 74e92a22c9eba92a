/*
 * Groups a session history list by how recently each session was modified, reserving a gap above
 * the first item of each group and drawing the group's label in that gap. getItemOffsets and
 * onDrawOver call the same lookup, so a gap and its label always appear together. The lookup reads
 * items from a SessionHistoryAdapter wrapped in an LRecyclerViewAdapter and returns null for any
 * other adapter.
 */
package com.aliyun.tongyi.mine.activity.negativepage.history

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.recyclerview.lrecyclerview.LRecyclerViewAdapter

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class SessionHistoryGroupDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val groupSpacing = UiKitUtils.dp2px(context, 54f)
    private val textPaint = Paint()
    private val textSize = UiKitUtils.sp2px(context, 13f).toFloat()
    private val textTopOffset = UiKitUtils.dp2px(context, 8f)
    private val textLeftOffset = UiKitUtils.dp2px(context, 16f)
    init {
        textPaint.textSize = textSize
        textPaint.color = context.getColor(R.color.g50)
    }

    /**
     * Returns the time label when the item at curIndex starts a new group and null otherwise.
     * Index 0 always starts a group, while an out-of-range index or a different adapter yields
     * null.
     */
    private fun needDrawSessionTime(parent: RecyclerView, curIndex: Int): String? {
        (parent.adapter as? LRecyclerViewAdapter)
            ?.innerAdapter?.run {
                val adapter = this as? SessionHistoryAdapter ?: return null

                if (curIndex < 0 || curIndex > adapter.data.lastIndex) {
                    return null
                }
                // Clamped to 0, so the first item is compared with itself.
                val preIndex = (curIndex - 1).run {
                    return@run if (this >= 0) {
                        this
                    } else {
                        0
                    }
                }
                val item = adapter.data[curIndex]
                val preItem = adapter.data[preIndex]
                // A missing modified time is treated as epoch zero, which falls into the oldest
                // bucket.
                val current = getTimeCategory(item.data.modifiedTime ?: 0L)
                val prev = getTimeCategory(preItem.data.modifiedTime ?: 0L)
                return if(curIndex == 0 || (item != preItem && current != prev)) {
                    current
                } else {
                    null
                }
            }
        return null
    }


    /**
     * The checks run newest first and the first match wins. Today is decided by calendar date in
     * the Asia/Shanghai zone, and the other buckets use rolling windows whose boundaries are
     * inclusive.
     */
    private fun getTimeCategory(timestamp: Long): String {
        try {
            val zone = ZoneId.of("Asia/Shanghai")
            val now = ZonedDateTime.now(zone)
            val timestampZoned = Instant.ofEpochMilli(timestamp).atZone(zone)

            return when {
                timestampZoned.toLocalDate().equals(now.toLocalDate()) -> "今天"
                !timestampZoned.isBefore(now.minusDays(7)) -> "最近7天"
                !timestampZoned.isBefore(now.minusDays(30)) -> "最近30天"
                !timestampZoned.isBefore(now.minusMonths(6)) -> "最近半年"
                !timestampZoned.isBefore(now.minusYears(1)) -> "最近1年"
                else -> "更久以前"
            }
        } catch (e: Exception) {
        }
        return ""
    }

    // draw the group title above the first item of each group
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val curIndex = parent.getChildAdapterPosition(view)
            // The adapter position is reduced by one before it indexes the inner data list, just
            // as getItemOffsets does.
            val str = needDrawSessionTime(parent, curIndex - 1)
            if (str != null) {
                // Puts the text inside the reserved gap. For example, top 500, groupSpacing 162,
                // textSize 39 and textTopOffset 24 give a baseline of 500 - 81 + 13 + 24 = 456.
                c.drawText(str, view.left.toFloat() + textLeftOffset, view.top.toFloat() - groupSpacing/2 + textSize/3 + textTopOffset, textPaint)
            }
        }
    }

    // set the item spacing size according to whether the group has title
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        val str = needDrawSessionTime(parent, pos - 1)
        // Only group starts get the top gap, and other items keep the default offsets.
        if (str != null) {
            //title group
            outRect.set(0, groupSpacing, 0, 0)
        }
    }
}
