/*
 * Lists recent sessions, each with a type icon and summary, grouped under relative-time headers
 * such as today or the last 7 days. Incoming beans pass through mergeDataList, which writes each
 * bean's header. A bean gets its category as the header only when it differs from the previous
 * bean's category; otherwise the header is empty. The previous category lives in
 * lastSessionTimeCategory and persists across setData and updateData, so appended pages continue
 * the grouping. Only clearData resets it, so a fresh list needs clearData before setData. Because
 * grouping compares neighbours, the headers depend on the order the items arrive in.
 */
package com.aliyun.tongyi.mine.activity.negativepage.history

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.activity.negativepage.NegativePageFragment
import com.aliyun.tongyi.mine.bean.SessionRecentlyBean
import com.aliyun.tongyi.widget.imageview.KAliyunImageView
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

class SessionHistoryAdapter : RecyclerView.Adapter<SessionHistoryAdapter.ViewHolder>() {

    private var data: MutableList<SessionRecentlyBean> = mutableListOf()
    private var itemClick: NegativePageFragment.ItemClick? = null
    /**
     * Category of the last bean passed through mergeDataList; starting empty gives the first bean
     * its header.
     */
    private var lastSessionTimeCategory : String? = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_session_history_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position >= data.size) {
            return
        }
        val session: SessionRecentlyBean = data[position]
        // An empty header marks a row that continues the group above it.
        if (session.header.isNullOrEmpty()) {
            holder.itemHeader.visibility = View.GONE
        } else {
            holder.itemHeader.visibility = View.VISIBLE
            holder.itemHeader.text = session.header
        }
        holder.itemImage.setBackgroundResource(getIcon(session.summaryType))
        // A null summary leaves the TextView's current text unchanged.
        session.summary?.let { holder.itemContent.text = it }

        holder.itemView.setOnClickListener {
            itemClick?.onSessionItemClick(session)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SessionRecentlyBean>) {
        this.data.clear()
        // mergeDataList changes the beans' headers in place before they are stored.
        this.data.addAll(mergeDataList(data))
        notifyDataSetChanged()
    }

    fun updateData(data: List<SessionRecentlyBean>) {
        val size = this.data.size
        this.data.addAll(mergeDataList(data))
        // mergeDataList returns the same list it received, so the incoming size equals the number
        // of rows added.
        notifyItemRangeInserted(size, data.size)
    }

    fun clearData() {
        // Resets only the grouping state; existing rows keep their headers.
        lastSessionTimeCategory = ""
    }

    fun setItemClick(itemClick: NegativePageFragment.ItemClick?){
        this.itemClick = itemClick
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemHeader: TextView = itemView.findViewById(R.id.item_header)
        val itemImage: KAliyunImageView = itemView.findViewById(R.id.item_image)
        val itemContent: TextView = itemView.findViewById(R.id.item_content)
        val itemLine: View = itemView.findViewById(R.id.v_line)
    }

    private fun getIcon(type: String?): Int {
        // Unknown or null types fall back to the text-chat icon.
        return when(type) {
            "text" -> R.drawable.icon_text_chat
            "voice_chat" -> R.drawable.icon_voice
            "image" -> R.drawable.icon_picture
            "file" -> R.drawable.icon_file
            "video" -> R.drawable.icon_video_line
            else -> R.drawable.icon_text_chat
        }
    }

    private fun mergeDataList(list: List<SessionRecentlyBean>) :  List<SessionRecentlyBean> {
        for (bean in list) {
            // A null modifiedTime is treated as epoch 0, which lands in the oldest category. For
            // example, categories today, today, last-7-days produce headers today, empty,
            // last-7-days.
            val timeCategory = getTimeCategory(bean.modifiedTime ?: 0)

            //如果和上一条标题一致，就不展示
            if (timeCategory == lastSessionTimeCategory) {
                bean.header = ""
            } else {
                bean.header = timeCategory
            }
            lastSessionTimeCategory = timeCategory
        }
        return list
    }

    /**
     * Buckets are tested newest first, and each lower bound is inclusive. "Today" means the same
     * calendar date in Asia/Shanghai. A session 3 days old gets the 7-day label, and one 20 days
     * old gets the 30-day label.
     */
    private fun getTimeCategory(time: Long): String? {
        return try {
            val zoneId = ZoneId.of("Asia/Shanghai")
            val currentZonedDateTime: ZonedDateTime = ZonedDateTime.now(zoneId)
            val instant = Instant.ofEpochMilli(time)
            val zonedDateTime: ZonedDateTime = instant.atZone(zoneId)
            if (currentZonedDateTime.toLocalDate().equals(zonedDateTime.toLocalDate())) {
                "今天"
            }
            else if (!zonedDateTime.isBefore(currentZonedDateTime.minusDays(7))) {
                "最近7天"
            }
            else if (!zonedDateTime.isBefore(currentZonedDateTime.minusDays(30))) {
                "最近30天"
            }
            else if (!zonedDateTime.isBefore(currentZonedDateTime.minusMonths(6))) {
                "最近半年"
            }
            else if (!zonedDateTime.isBefore(currentZonedDateTime.minusYears(1))) {
                "最近1年"
            }
            else {
                "更久以前"
            }
        } catch (e: Exception) {
            // On any exception the category is empty, and mergeDataList groups it like any other
            // value.
            return ""
        }
    }

}
