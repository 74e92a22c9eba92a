/*
 * Binds one saved record to its list row, showing title, creation time, duration, and either the
 * body text or an empty-content placeholder. bind is the entry point and calls the two private
 * helpers: setIndentedFirstLine for the body and timeFormat for the duration, which is read as a
 * count of seconds.
 */
package com.aliyun.tongyi.efficiency.adapter

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.idl.Record
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.luck.picture.lib.utils.DateUtils

class RecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val recordTitle: TextView = itemView.findViewById(R.id.record_title)
    private val recordTime: TextView = itemView.findViewById(R.id.record_time)
    private val recordContent: TextView = itemView.findViewById(R.id.record_content)
    private val recordDuration: TextView = itemView.findViewById(R.id.record_duration)
    private val contentEmpty: FrameLayout = itemView.findViewById(R.id.empty_content)

    /**
     * Runs on every rebind, so each view and the click listener are reassigned here. A recycled
     * row therefore never keeps the previous record's state. When listener is null, a tap does
     * nothing.
     */
    fun bind(record: Record, listener: RecordsListAdapter.OnItemClickListener?) {
        recordTitle.text = record.recordTitle
        recordTime.text = DateUtils.getYearDataFormat(record.gmtCreate)
        setIndentedFirstLine(recordContent, record.recordContent)
        itemView.setOnClickListener { v: View? -> listener?.onItemClick(record) }
        recordDuration.text = timeFormat(record.recordDuration)
        // Empty body text swaps the placeholder frame in and hides the content view. Any non-empty
        // text does the opposite, so exactly one of the two is visible.
        var isEmptyContent = record.recordContent.length == 0
        contentEmpty.visibility = if (isEmptyContent) View.VISIBLE else View.GONE
        recordContent.visibility = if (isEmptyContent) View.GONE else View.VISIBLE
    }

    // 首行缩进 20dp 后设置文本
    private fun setIndentedFirstLine(textView: TextView, text: String) {
        // dp2px converts the 20dp indent to pixels, so the indent keeps the same physical size on
        // any screen density.
        val indentDp = UiKitUtils.dp2px(itemView.context, 20f)
        val spannableString = SpannableString(text)

        // The first argument indents only the first line. The zero keeps every following line
        // flush with the left edge.
        val leadingMarginSpan = LeadingMarginSpan.Standard(indentDp, 0)

        spannableString.setSpan(
            leadingMarginSpan,
            0,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString
    }

    @SuppressLint("DefaultLocale")
    private fun timeFormat(time: Long?): String {
        if (time == null) {
            return "00:00"
        }
        val hours = (time / 3600).toInt()
        val seconds = (time % 3600).toInt()
        val minutes = (seconds / 60)
        val restSeconds = seconds % 60

        return if (time >= 3600) {
            String.format("%02d:%02d:%02d", hours, minutes, restSeconds)
        } else {
            String.format("%02d:%02d", minutes, restSeconds)
        }
    }


}
