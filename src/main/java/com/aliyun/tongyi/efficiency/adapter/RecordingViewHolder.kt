/*
 * Renders one transcript line: the speaker's name, avatar and start time, the recognized message
 * with any pending stash text shown in a caption color, and an optional translation. Text and
 * avatar sizes come from TextSizeUtil on every bind, so a size setting change shows up as rows are
 * rebound.
 */
package com.aliyun.tongyi.efficiency.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.idl.RecordingMessage
import com.aliyun.tongyi.efficiency.util.TextSizeUtil

import kotlin.text.toIntOrNull

class RecordingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val speakerAvatar: ImageView = itemView.findViewById(R.id.avatar)
    private val speakerName: TextView = itemView.findViewById(R.id.name)
    private val speakerTime: TextView = itemView.findViewById(R.id.time)
    private val recordMessage: TextView = itemView.findViewById(R.id.message)
    private val transMessage: TextView = itemView.findViewById(R.id.trans_message)

    fun bind(record: RecordingMessage, avatarResources: Array<Int>) {
        speakerName.text = record.speakerInfo?.name
        speakerTime.text = timeFormat(record.speakerInfo?.time)
        // The message view is hidden only when both the confirmed message and the stash text are
        // empty.
        recordMessage.visibility = if (record.message.isNotEmpty() || record.stashText.isNotEmpty()
        ) View.VISIBLE else View.GONE
        val recordingFontSize = TextSizeUtil.getRecordingTextSize(itemView.context)
        val speakerFontSize = TextSizeUtil.getSpeakerTextSize(itemView.context)
        recordMessage.textSize = recordingFontSize
        transMessage.textSize = recordingFontSize
        speakerTime.textSize = speakerFontSize
        speakerName.textSize = speakerFontSize
        val speakerAvatarSize = TextSizeUtil.getSpeakerAvatarSize(itemView.context)
        // Reusing the existing layout params and reassigning them lets the new width and height
        // take effect.
        speakerAvatar.layoutParams = speakerAvatar.layoutParams.apply {
            width = speakerAvatarSize
            height = speakerAvatarSize
        }
        if (record.stashText.isEmpty()) {
            recordMessage.text = record.message
        } else {
            // The stash text is appended after the message and colored from the message's length
            // to the end. For example, message "Hello " (6) plus stash "wor" colors the range 6 to
            // 9.
            val sum = record.message + record.stashText
            val spannableString = SpannableString(sum)
            val startIndex = record.message.length
            val endIndex = sum.length
            val color = ContextCompat.getColor(itemView.context, R.color.text_caption)
            val colorSpan = ForegroundColorSpan(color)
            val existingSpans = spannableString.getSpans(
                startIndex, endIndex, ForegroundColorSpan::class.java
            )
            for (span in existingSpans) {
                spannableString.removeSpan(span)
            }
            spannableString.setSpan(
                colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            recordMessage.text = spannableString
        }
        // A missing or non-numeric uid falls back to 1. The index wraps over the 15 avatars: uid 1
        // maps to 0, 16 to 0 and 17 to 1.
        val uid = record.speakerInfo?.uid?.toIntOrNull() ?: 1
        val idx =
            (uid - 1) % avatarResources.size
        speakerAvatar.setImageResource(avatarResources[idx])
        if (record.transMessage.isNotEmpty()) {
            transMessage.visibility = View.VISIBLE
            transMessage.text = record.transMessage
        } else {
            transMessage.visibility = View.GONE
        }
    }

    /**
     * Treats time as milliseconds and drops the sub-second part. For example, 3725000 gives
     * "1:02:05", with hours unpadded, and 125000 gives "02:05". A null value leaves the time
     * blank.
     */
    private fun timeFormat(time: Long?): String {
        if (time == null) {
            return ""
        }
        val timeWithS = time / 1000
        val hours = (timeWithS / 3600).toInt()
        val seconds = (timeWithS % 3600).toInt()
        val minutes = (seconds / 60)
        val restSeconds = seconds % 60

        return if (hours > 0) {
            String.format("%d:%02d:%02d", hours, minutes, restSeconds)
        } else {
            String.format("%02d:%02d", minutes, restSeconds)

        }
    }

}
