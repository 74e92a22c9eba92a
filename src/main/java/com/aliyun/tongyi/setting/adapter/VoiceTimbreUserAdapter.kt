/*
 * Lists voice timbre entries in a RecyclerView that mixes header rows and timbre rows, choosing
 * the row kind from each item's type field. Binding passes the item to its holder. For timbre rows
 * it also hides the divider on the final row and sends taps to the listener with their position.
 * Timbre holders are cleared when recycled. updateData replaces the contents of the constructor's
 * list in place.
 */
package com.aliyun.tongyi.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.setting.viewholder.TimbreItemTitleViewHolder
import com.aliyun.tongyi.setting.viewholder.TimbreItemViewHolder

class VoiceTimbreUserAdapter(val items: MutableList<VoiceTimbreItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: VoiceTimbreItem)
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun updateData(list: List<VoiceTimbreItem>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Ids follow position, so after updateData the same id can belong to a different item.
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 0, 1, 1 give one title row followed by two timbre rows; any non-zero type, such as
        // 2, also uses the timbre layout.
        return when (viewType) {
            0 -> {
                TimbreItemTitleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_voice_head_timbre, parent, false)
                )
            }
            else ->  TimbreItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_voice_timbre, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Indexes directly, unlike onBindViewHolder's getOrNull, so position must lie within
        // items.
        return items.get(position).type
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if(holder is TimbreItemViewHolder) {
            // Only timbre holders are cleared before reuse; title holders are left as they are.
            holder.clear()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items.getOrNull(position)?:return

        if(holder is TimbreItemViewHolder) {
            // With 5 items, only position 4 hides its divider; setting VISIBLE on the others
            // undoes a GONE left on a recycled holder.
            holder.initData(items[position])
            //最后一个tab不显示分割线
            if (position == items.size-1) {
                holder.split.visibility = View.GONE
            }else {
                holder.split.visibility = View.VISIBLE
            }
            // Captures position and bean at bind time, but reads listener at tap time, so a
            // listener set after binding still gets clicks.
            holder.rootView.setOnClickListener {
                listener?.onItemClick(position, bean)
            }
        }else if (holder is TimbreItemTitleViewHolder) {
            holder.initData(items[position])
        }
    }

}
