/*
 * Shows agents with avatar, unread badge, draft marker, name, preview text and a relative
 * timestamp, and forwards taps to an ItemClick. setData replaces the items and updateData appends
 * them. Badge counts come from a separate red-dot list that is matched by agentId at bind time.
 * Binding also writes hasRedDot back onto each bean. setRedDotDataList accepts a list only on its
 * first call after construction or clearData, or when the list size changes. All times are
 * formatted in the Asia/Shanghai zone.
 */
package com.aliyun.tongyi.mine.activity.negativepage.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.transform.RoundedCornersTransformation
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.mine.activity.negativepage.NegativePageFragment
import com.aliyun.tongyi.mine.bean.RecentlyRedDotBean
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.imageview.KAliyunImageView
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Locale

class AgentHistoryAdapter : RecyclerView.Adapter<AgentHistoryAdapter.ViewHolder>() {

    private var data: MutableList<AgentBean> = mutableListOf()
    private var itemClick: NegativePageFragment.ItemClick? = null
    /**
     * Unread counts keyed by agentId, consulted on every bind rather than merged into the beans.
     */
    private var redDotList: List<RecentlyRedDotBean> = mutableListOf()
    /**
     * True once a red-dot list has been received since construction or the last clearData.
     */
    private var isGetRedDot = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_agent_history_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (position >= data.size) {
            return
        }

        val agent: AgentBean = data[position]

        holder.itemImage.load(agent.profilePictureUrl) {
            transformations(RoundedCornersTransformation(UiKitUtils.dp2px(holder.itemView.context, 12f)))
        }

        // A count of 0 means no matching entry, or an entry whose count is zero. The bean's
        // hasRedDot is overwritten here, so it reflects the most recent bind.
        val dotNum = getRedDotNumber(agent.agentId)
        if (dotNum == 0) {
            holder.itemRedDot.visibility = View.GONE
            agent.hasRedDot = false
        } else {
            holder.itemRedDot.visibility = View.VISIBLE
            holder.itemRedDot.text = dotNum.toString()
            agent.hasRedDot = true
        }

        if (agent.hasDraft()) {
            holder.itemDraft.visibility = View.VISIBLE
        } else {
            holder.itemDraft.visibility = View.GONE
        }

        holder.itemName.text = agent.name

        // The time row is hidden when lastChatTime is 0; otherwise its text comes from chatTime.
        if (agent.lastChatTime == 0L) {
            holder.itemTime.visibility = View.GONE
        } else {
            holder.itemTime.visibility = View.VISIBLE
            holder.itemTime.text = dateFromNow(agent.chatTime)
        }

        holder.itemContent.text = agent.displayContent

        holder.itemView.setOnClickListener {
            itemClick?.onAgentItemClick(agent)
        }

    }

    fun setData(data: List<AgentBean>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * The inserted range starts at the old size: 20 existing items plus 10 new ones notifies
     * positions 20 through 29.
     */
    fun updateData(data: List<AgentBean>) {
        val size = this.data.size
        this.data.addAll(data)
        notifyItemRangeInserted(size, data.size)
    }

    /**
     * A list with the same size as the stored one is ignored after the first call, even if its
     * counts differ. The full redraw is skipped while there are no items. The flag is set either
     * way.
     */
    fun setRedDotDataList(redDotList: List<RecentlyRedDotBean>){
        if (!isGetRedDot || this.redDotList.size != redDotList.size) {
            this.redDotList = redDotList
            if (this.data.size > 0) {
                notifyDataSetChanged()
            }
        }
        isGetRedDot = true
    }

    /**
     * Resets only the red-dot acceptance flag; items and the stored red-dot list stay as they are.
     */
    fun clearData() {
        isGetRedDot = false
    }

    /**
     * Linear scan where the first matching agentId wins; a null agentId matches only an entry
     * whose agentId is also null.
     */
    private fun getRedDotNumber(agentId: String?): Int {
        for (dot in redDotList) {
            if (agentId == dot.agentId) {
                return dot.messageCount
            }
        }
        return 0
    }

    fun setItemClick(itemClick: NegativePageFragment.ItemClick?){
        this.itemClick = itemClick
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemImage: KAliyunImageView = itemView.findViewById(R.id.item_image)
        val itemName: TextView = itemView.findViewById(R.id.item_name)
        val itemContent: TextView = itemView.findViewById(R.id.item_content)
        val itemTime: TextView = itemView.findViewById(R.id.item_time)
        val itemRedDot: TextView = itemView.findViewById(R.id.tv_red_dot)
        val itemLine: View = itemView.findViewById(R.id.v_line)
        val itemDraft: TextView = itemView.findViewById(R.id.item_draft)
    }

    /**
     * Formats the date fields as "yyyy-M-d-HH-mm" and splits on '-': index 0 is the year, 1 the
     * unpadded month, 2 the unpadded day, 3 the hour and 4 the minute. A time at 09:05 today
     * yields "09:05". Yesterday yields the yesterday label followed by 09:05. Other days in the
     * current calendar year show only month and day; anything else adds the year.
     */
    private fun dateFromNow(timeStampMs: Long?): String {
        if (timeStampMs == null) return ""

        try {
            val zoneId = ZoneId.of("Asia/Shanghai")
            val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-M-d-HH-mm")
            val instant = Instant.ofEpochMilli(timeStampMs)
            val dateTime: ZonedDateTime = instant.atZone(zoneId)
            val dates = dateTime.format(dateFormatter).split("-")
            val nowDateTime = LocalDateTime.now(zoneId)

            val thisWeekMonday = nowDateTime.with(WeekFields.of(Locale.CHINA).dayOfWeek(), 1).plusDays(6)
            val yearStart = nowDateTime.toLocalDate().withDayOfYear(1).atStartOfDay(zoneId)
            // yearEnd is the start of the year's last day, so the check against
            // yearEnd.plusDays(1) covers that whole final day.
            val yearEnd = yearStart.plusYears(1).minusDays(1)

            return if (dateTime.toLocalDate().equals(nowDateTime.toLocalDate())) {
                dates[3] + ":" + dates[4]
            } else if (dateTime.toLocalDate().equals(nowDateTime.minusDays(1).toLocalDate())) {
                "昨天 " + dates[3] + ":" + dates[4]
            }
            else if (!dateTime.isBefore(yearStart) && dateTime.isBefore(yearEnd.plusDays(1))) {
                dates[1] + "月" + dates[2] + "日"
            } else {
                dates[0] + "年" + dates[1] + "月" + dates[2] + "日"
            }
        } catch (e: Exception) {
            // Any exception while formatting yields an empty string.
            return ""
        }
    }
}
