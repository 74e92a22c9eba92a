/*
 * Shows a nullable Vector of AgentBean items as rows inflated from item_agent_list, with an
 * avatar, name, chat time, draft and tip markers, a pinned style and a divider. Private items and
 * items whose status is not 1 get the default avatar and a blank time; other items load a 50dp
 * avatar through Glide. The row's click and long click go to the listener given to setListener.
 * The long click also passes the row layout and a copy of the last ACTION_DOWN event, which a
 * touch listener records.
 */
package com.aliyun.tongyi.adapter

import android.taobao.windvane.util.DPUtil
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.utils.ChatTimeFormatter
import com.aliyun.tongyi.utils.ImageUrlBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Vector
import java.util.concurrent.atomic.AtomicReference

/**
 * A null list is treated as empty, so the adapter shows zero rows.
 */
class AgentRecentlyUsedAdapter(val items: Vector<AgentBean>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: AgentBean)
        fun onItemLongClick(position: Int, item: AgentBean, view: View, event: MotionEvent?)
    }

    /**
     * Stays null until setListener is called; until then taps on rows are silently ignored.
     */
    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_agent_list, parent, false)
        return ItemHolder(rootView)
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull leaves a holder unbound when the position falls outside the current list size.
        items?.getOrNull(position)?.let { item ->
            val viewHolder = holder as ItemHolder
            if (item.isPrivate) {
                // Clearing Glide first stops a pending load from a recycled row from replacing the
                // default image.
                Glide.with(viewHolder.ivHead).clear(viewHolder.ivHead)
                viewHolder.ivHead.setImageResource(R.drawable.ic_header_default)
                viewHolder.tvTime.text = ""
            } else if (item.getStatus() != 1) {
                Glide.with(viewHolder.ivHead).clear(viewHolder.ivHead)
                viewHolder.ivHead.setImageResource(R.drawable.ic_header_default)
                viewHolder.tvTime.text = ""
            } else {
                // Asks for an image sized to 50dp on each side, converted to pixels for the device
                // density.
                val url = ImageUrlBuilder.buildUrl(
                    item.getProfilePictureUrl(),
                    DPUtil.dip2px(50.0f),
                    DPUtil.dip2px(50.0f)
                )
                Glide.with(holder.ivHead)
                    .load(url)
                    .a(R.drawable.ic_header_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.ivHead)

                // The time is cleared when there is no chat, because a reused holder would
                // otherwise keep the previous row's text.
                if (item.hasChat()) {
                    val timeStr = ChatTimeFormatter.format(item.getChatTime())
                    viewHolder.tvTime.text = timeStr.toString()
                } else {
                    viewHolder.tvTime.text = ""
                }

            }

            // Both branches set the icon and background explicitly so recycled holders never carry
            // over pinned styling.
            if (item.isTop) {
                viewHolder.ivCollect.visibility = View.VISIBLE
                viewHolder.layout.setBackgroundResource(R.drawable.bg_rectangle_ai_partner)
            } else {
                viewHolder.ivCollect.visibility = View.GONE
                viewHolder.layout.setBackgroundResource(R.color.white)
            }

            viewHolder.tvName.text = item.getName()
            if (item.hasDraft()) {
                viewHolder.tvDraft.visibility = View.VISIBLE
            } else {
                viewHolder.tvDraft.visibility = View.GONE
            }

            viewHolder.tvContent.text = item.displayContent

            if (item.hasTip()) {
                viewHolder.vTip.visibility = View.VISIBLE
            } else {
                viewHolder.vTip.visibility = View.GONE
            }
            // Only the last row hides its divider; with 5 items, position 4 has none and positions
            // 0 to 3 show it.
            if (position == items.size - 1) {
                viewHolder.vLine.visibility = View.GONE
            } else {
                viewHolder.vLine.visibility = View.VISIBLE
            }
            // Keeps the last ACTION_DOWN event so the long-click callback can report it
            val event = AtomicReference<MotionEvent>()
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // still fire. obtain stores a copy that outlives this dispatch.
            viewHolder.layout.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event1: MotionEvent): Boolean {
                    if (event1.action == MotionEvent.ACTION_DOWN) {
                        event.set(MotionEvent.obtain(event1))
                    }
                    return false
                }

            })
            // The position is the one captured at bind time, not looked up again at tap time.
            viewHolder.layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onItemClick(position, item)
                }
            })
            viewHolder.layout.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    // The event is null if no ACTION_DOWN was recorded for this binding. Returning
                    // true consumes the long press, so no click follows it.
                    listener?.onItemLongClick(position, item, viewHolder.layout, event.get())
                    return true
                }

            })
        }
    }

    /**
     * The id equals the row index, so it follows the position rather than the item.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Looks up every child view once per holder, so binding only updates the views and needs no
     * further lookups.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: ConstraintLayout = itemView.findViewById(R.id.cl_content)
        var ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var ivCollect: ImageView = itemView.findViewById(R.id.iv_collect)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var ivArrow: ImageView = itemView.findViewById(R.id.iv_arrow)
        var tvDraft: TextView = itemView.findViewById(R.id.tv_draft)
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
        var vTip: View = itemView.findViewById(R.id.v_tip)
        var vLine: View = itemView.findViewById(R.id.v_line)
    }
}
