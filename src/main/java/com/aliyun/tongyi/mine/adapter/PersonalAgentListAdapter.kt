/*
 * Shows a Vector of agent beans as list rows with avatar, name, prologue and a divider, and sends
 * row clicks and long presses to one OnItemClickListener. Each bind creates a fresh
 * AtomicReference shared by a touch listener, which stores the touch-down event, and a long-click
 * listener, which reads it to report where the press happened. The click listeners look up the
 * adapter's listener only when fired, so setOnItemClickListener may be called before or after rows
 * are bound.
 */
package com.aliyun.tongyi.mine.adapter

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
import com.aliyun.tongyi.utils.RegexUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Vector
import java.util.concurrent.atomic.AtomicReference

class PersonalAgentListAdapter(val datas: Vector<AgentBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    internal var itemClickListener: OnItemClickListener? = null

    /**
     * The cl_content layout carries all three listeners and is the view handed to onItemLongClick.
     */
    inner class PersonalAgentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var layout: ConstraintLayout = itemView.findViewById(R.id.cl_content)
        var ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
        var vLine: View = itemView.findViewById(R.id.v_line)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate: View = LayoutInflater.from((parent.getContext())).inflate(R.layout.item_personal_agent_list, parent, false)
        return PersonalAgentViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return datas!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull gives null for a position outside the data, and then nothing is rebound, so a
        // recycled row keeps its previous content and listeners.
        val bean = datas!!.getOrNull(position)
        if (bean != null) {
            val viewHolder = holder as PersonalAgentViewHolder
            // The avatar is requested at 50dp converted to pixels for both width and height.
            val imageUrl = RegexUtils.useAlicdnCustomImage(bean.baseInfo.profilePictureUrl, DPUtil.dip2px(50f), DPUtil.dip2px(50f))
            val requestOptions: RequestBuilder<*> = Glide.with(viewHolder.ivHead!!).load(imageUrl).placeholder(R.drawable.ic_header_default).diskCacheStrategy(DiskCacheStrategy.ALL)
            requestOptions.into(viewHolder.ivHead)

            viewHolder.tvName.setText(bean.baseInfo.name)
            // The time field is always cleared, so a recycled row shows no stale text.
            viewHolder.tvTime.setText("")
            viewHolder.tvContent.setText(bean.baseInfo.prologue)
            // Only the last row hides its divider: with 4 items, position 3 gets GONE and
            // positions 0 to 2 get VISIBLE.
            if (position == datas.size - 1) {
                viewHolder.vLine.visibility = View.GONE
            } else {
                viewHolder.vLine.visibility = View.VISIBLE
            }
            // A new reference per bind keeps a recycled row from reporting a touch recorded for
            // its previous item.
            val atomicReference = AtomicReference<MotionEvent?>()
            viewHolder.layout.setOnTouchListener(PersonalAgentItemTouchListener(atomicReference))
            viewHolder.layout.setOnClickListener(PersonalAgentItemClickListener(bean, this, holder, position))
            viewHolder.layout.setOnLongClickListener(PersonalAgentItemLongClickListener(bean, viewHolder, atomicReference, this, holder, position))
        }
    }


    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Ids equal positions, so an item that moves in the list changes its id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface OnItemClickListener {
        /**
         * 单击事件回调
         */
        fun onItemClick(bean: AgentBean)
        fun onItemLongClick(position: Int, bean: AgentBean, view: View, motionEvent: MotionEvent?)
    }
}
