/*
 * Binds a Vector of AgentBean entries into a RecyclerView list, with one item_agent_list row per
 * entry. onCreateViewHolder inflates the row and stores the parent's Context in the shared context
 * field. It then builds an AgentViewHolder that looks up the child views once. onBindViewHolder
 * reads that context to fetch drawables, so a row is always created before it is bound. Binding
 * picks one of three pin styles, fills in the name, time, draft, preview, tip and divider, and
 * wires touch, click and long-click handlers that report to the listener set through
 * setOnItemClickListener.
 */
package com.aliyun.tongyi.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.taobao.windvane.util.DPUtil
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.utils.ChatTimeFormatter
import com.aliyun.tongyi.utils.ImageUrlBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.util.Vector
import java.util.concurrent.atomic.AtomicReference

class AgentListAdapter(val datas: Vector<AgentBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener is called; until then the ?. calls drop taps and
     * long presses.
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * 创建itemView
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Kept for onBindViewHolder, which loads the pin drawables through it.
        context = parent.context
        return AgentViewHolder(LayoutInflater.from(parent.context).run {
            inflate(R.layout.item_agent_list, parent, false)
        })
    }

    /**
     * 设置itemView点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the end of datas binds nothing and leaves the recycled row showing
        // whatever it showed before.
        val data = datas.getOrNull(position) ?: return
        val vh = holder as AgentViewHolder

        // Asks for the avatar at 50dp square converted to pixels, so the built URL requests an
        // image sized for the view.
        Glide.with(vh.ivHead)
            .load(ImageUrlBuilder.buildUrl(data.profilePictureUrl, DPUtil.dip2px(50f), DPUtil.dip2px(50f)))
            .a(R.drawable.ic_header_default)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(vh.ivHead)

        // Restores the layout's name colour first, because a recycled row may still carry a pinned
        // row's tint.
        vh.tvName.setTextColor(vh.nameColors)
        if (data.isAbsoluteTop) {
            vh.ivCollect.visibility = View.VISIBLE
            val bg = context?.getDrawable(R.drawable.bg_ai_partner_flag)
            val image = context?.getDrawable(R.drawable.ic_ai_partner_flag)
            // parseColor expects a string such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for anything it cannot parse.
            val tintColor = android.graphics.Color.parseColor(data.globalTopColor)

            var tintBg: Drawable? = null

            bg?.let {
                tintBg = DrawableCompat.a_8(it)
            }
            tintBg?.let {
                DrawableCompat.setTintList(it, ColorStateList.valueOf(tintColor))
                vh.layout.setBackgroundResource(R.drawable.bg_rectangle_ai_partner)
            }

            vh.ivCollect.background = tintBg
            vh.ivCollect.setImageDrawable(image)
            vh.tvName.setTextColor(tintColor)
        } else if (data.isTop) {
            vh.ivCollect.visibility = View.VISIBLE
            vh.layout.setBackgroundResource(R.drawable.bg_rectangle_ai_partner)
        } else {
            vh.ivCollect.background = null
            vh.ivCollect.visibility = View.GONE
            vh.layout.setBackgroundResource(R.color.white)
        }

        vh.tvName.text = data.name
        if (data.hasChat()) {
            vh.tvTime.text = ChatTimeFormatter.format(data.chatTime).toString()
        } else {
            vh.tvTime.text = ""
        }

        if (data.hasDraft()) {
            vh.tvDraft.visibility = View.VISIBLE
        } else {
            vh.tvDraft.visibility = View.GONE
        }
        vh.tvContent.text = data.displayContent

        if (data.hasTip()) {
            vh.vTip.visibility = View.VISIBLE
        } else {
            vh.vTip.visibility = View.GONE
        }

        // Hides the divider under the last row only; with 5 items, position 4 shows no line.
        if (position == datas.size - 1) {
            vh.vLine.visibility = View.GONE
        } else {
            vh.vLine.visibility = View.VISIBLE
        }

        // 添加一个变量用于记录触摸源
        val touchEvent = AtomicReference<MotionEvent>()

        // Returns false so the click and long-click listeners still receive the gesture. The
        // ACTION_DOWN is copied with obtain because the framework reuses the original event object
        // after dispatch.
        vh.layout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                touchEvent.set(MotionEvent.obtain(event))
            }

            // 对于TapGesture，我们需要允许事件继续传播
            // 对于LongPressGesture，它会通过OnLongClickListener处理
            false
        }

        // 添加点击监听器
        vh.layout.setOnClickListener {
            itemClickListener?.onItemClick(data)
        }

        // 添加长按监听器
        vh.layout.setOnLongClickListener {
            // The position passed is the value captured at bind time. The saved event is null if
            // no ACTION_DOWN has reached this row since it was bound. Returning true keeps a click
            // from also firing after the long press.
            itemClickListener?.onItemLongClick(position, data, vh.layout, touchEvent.get())
            true // 返回true表示事件已被消费
        }
    }

    /**
     * RecyclerView.Adapter要求返回 itemCount
     *
     */
    override fun getItemCount(): Int {
        return datas.size
    }

    override fun getItemId(position: Int): Long {
        // Ids follow the position, so an item moved within datas gets a different id.
        return position.toLong()
    }

    /**
     * Looks up each child view once per inflated row, so every later bind reuses the same
     * references.
     */
    inner class AgentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var layout: ConstraintLayout
        lateinit var ivHead: ImageView
        lateinit var tvName: TextView
        lateinit var ivCollect: ImageView
        lateinit var tvTime: TextView
        lateinit var ivArrow: ImageView
        lateinit var tvDraft: TextView
        lateinit var tvContent: TextView
        lateinit var vTip: View
        lateinit var vLine: View
        /**
         * Holds the name's colours exactly as the layout defines them, captured before any bind
         * can tint them.
         */
        lateinit var nameColors: ColorStateList

        init {
            layout = view.findViewById(R.id.cl_content)
            ivHead = view.findViewById(R.id.iv_head)
            tvName = view.findViewById(R.id.tv_name)
            ivCollect = view.findViewById(R.id.iv_collect)
            tvTime = view.findViewById(R.id.tv_time)
            ivArrow = view.findViewById(R.id.iv_arrow)
            tvDraft = view.findViewById(R.id.tv_draft)
            tvContent = view.findViewById(R.id.tv_content)
            vTip = view.findViewById(R.id.v_tip)
            vLine = view.findViewById(R.id.v_line)
            nameColors = tvName.textColors
        }
    }

    /**
     * Set by onCreateViewHolder and shared with binding; while it is null, the pin drawables come
     * back null.
     */
    var context: Context? = null

    /**
     * Receives row gestures. onItemLongClick also gets the row view and the copied ACTION_DOWN
     * event from the press.
     */
    interface OnItemClickListener {
        fun onItemClick(bean: AgentBean)
        fun onItemLongClick(
            position: Int,
            bean: AgentBean,
            view: View,
            motionEvent: MotionEvent?
        )
    }
}
