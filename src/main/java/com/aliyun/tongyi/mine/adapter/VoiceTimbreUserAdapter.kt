/*
 * Lists VoiceTimbreItem entries in a RecyclerView with two row kinds, chosen per item by its
 * viewType(). Type 0 builds a HeadTimbreViewHolder and any other type builds a
 * TimbreItemViewHolder. onBindViewHolder then branches on the holder class. Only
 * TimbreItemViewHolder rows get the divider toggle and a click that reaches the listener set
 * through setOnItemClickListener.
 */
package com.aliyun.tongyi.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.VoiceTimbreItem
import com.aliyun.tongyi.mine.viewholder.HeadTimbreViewHolder
import com.aliyun.tongyi.mine.viewholder.TimbreItemViewHolder

class VoiceTimbreUserAdapter(
    val items: ArrayList<VoiceTimbreItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var onItemClickListener: OnItemClickListener? = null

    // 定义回调接口
    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: VoiceTimbreItem)
    }

    // 设置点击监听器的方法
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * The id is just the position, so an item's id changes whenever items before it are added or
     * removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Indexes items directly, so unlike onBindViewHolder this throws for a position outside the
     * list.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // For example, an item whose viewType() returns 0 gets item_voice_head_timbre, and one
        // returning 1 or 2 gets item_voice_timbre.
        if (viewType == 0) {
            val view = inflater.inflate(R.layout.item_voice_head_timbre, parent, false)
            return HeadTimbreViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_voice_timbre, parent, false)
            return TimbreItemViewHolder(view)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 提取Adapter的this到外部变量，使得可以在lambda表达式中访问
        val adapter = this
        items.getOrNull(position)?.let { bean ->
            when (holder) {
                is TimbreItemViewHolder -> {
                    holder.bind(bean)
                    // 隐藏最后一项分割线
                    if (position == items.size - 1) {
                        // Hidden only for the final row, such as position 4 of 5 items; the else
                        // branch resets it because a recycled holder may still have it hidden.
                        holder.splitView.visibility = View.GONE
                    } else {
                        holder.splitView.visibility = View.VISIBLE
                    }

                    holder.rootView.setOnClickListener {
                        // The listener is looked up at tap time and gets the position and bean
                        // captured at bind.
                        adapter.onItemClickListener?.onItemClick(position, bean)
                    }

                }


                is HeadTimbreViewHolder -> {
                    // Head rows get no click listener and no divider change.
                    holder.bind(bean)
                }
            }
        }


    }
}
