/*
 * Renders one search hit as a sender label, a categorized creation time and the matching text
 * fragment. The fragment arrives with matches wrapped in <em> tags. processEmTags strips those
 * tags and colours the enclosed text with the theme colour. Every bind also sends an exposure
 * tracking event, so a recycled row that scrolls back into view reports again.
 */
package com.aliyun.tongyi.session.adapter

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.session.data.SessionItem
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.regex.Pattern

class SearchItemViewHolder(itemView: View, itemClick: (View, Int) -> Unit) :
    RecyclerView.ViewHolder(itemView) {
    private val tvSender: TextView = itemView.findViewById(R.id.tv_sender)
    private val tvTime: TextView = itemView.findViewById(R.id.tv_time)
    private val tvSession: TextView = itemView.findViewById(R.id.tv_session)

    fun bind(position: Int, items: List<SessionItem>) {
        UTTrackerHelper.viewExposureManualReporterSpm("5176.negative_screen_history.search_result.exp", "negative_screen_history", "searchresult_exp", emptyMap<String, String?>())
        val item = items[position]
        tvSender.text =
            if (item.sessionData.senderType == "USER") itemView.context.getString(R.string.chat_sender_type_user) else itemView.context.getString(
                R.string.chat_sender_type_bot
            )
        tvTime.text = TimeUtils.timeFormatCategory(item.sessionData.createTime)
        // A null fragment is treated as empty and produces an empty text.
        tvSession.text = processEmTags(item.sessionData.highlightSearchFragment ?: "", itemView.context.getColor(R.color.text_theme));
    }

    /**
     * For example, "a <em>cat</em> sat" becomes "a cat sat" with only "cat" coloured. The
     * non-greedy pattern pairs each <em> with the nearest following </em>. An unmatched tag, and
     * any other markup, is copied through as literal text.
     */
    private fun processEmTags(htmlText: String, color: Int): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        val emPattern = "<em>(.*?)</em>"
        val pattern = Pattern.compile(emPattern)
        val matcher = pattern.matcher(htmlText)

        var lastEnd = 0
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            val emphasisText = matcher.group(1) ?: ""
            if (lastEnd < start) {
                // 非em的普通文本
                spannableStringBuilder.append(htmlText.substring(lastEnd, start))
            }

            // 处理em中的文本，上色
            val spanStart = spannableStringBuilder.length
            spannableStringBuilder.append(emphasisText)
            // Span offsets are measured in the builder, not in htmlText, because each removed tag
            // shifts every later offset.
            val spanEnd = spannableStringBuilder.length
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(color),
                spanStart, spanEnd,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            lastEnd = end
        }

        // Appends whatever follows the last match, or the whole string when nothing matched.
        if (lastEnd < htmlText.length) {
            spannableStringBuilder.append(htmlText.substring(lastEnd))
        }
        return spannableStringBuilder
    }

    init {
        itemView.setOnClickListener { v -> itemClick(v, bindingAdapterPosition) }
    }
}
