/*
 * Shows entries, each with an icon and a title, in a RecyclerView and passes taps to one
 * registered listener. updateData replaces the whole list and redraws every row.
 * onCreateViewHolder inflates item_entry, and the holder looks up its four views once.
 * onBindViewHolder then fills in the icon through GlideUtil and the title, and attaches a click
 * handler to the content area. setListener keeps only the latest listener; until one is set, taps
 * do nothing.
 */
package com.aliyun.tongyi.mine.adapter.negativepage

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mine.bean.negativepage.EntryItemBean
import com.aliyun.tongyi.utils.GlideUtil

class EntryItemAdapter : RecyclerView.Adapter<EntryItemAdapter.EntryItemViewHolder>() {

    val TAG = this.javaClass.simpleName

    /**
     * This is the adapter's own list; updateData copies the caller's elements into it, so later
     * edits to the caller's list show only after another updateData.
     */
    private var items: MutableList<EntryItemBean> = mutableListOf()

    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: EntryItemBean)
    }

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(list: ArrayList<EntryItemBean>) {
        TLogger.debug(TAG, "updateData")
        // Clearing first makes this a full replacement rather than an append; an empty input list
        // leaves the grid empty.
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    class EntryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootLayout: LinearLayout = itemView.findViewById(R.id.entry_root)
        var contentLayout: RelativeLayout = itemView.findViewById(R.id.entry_content)
        var icon: ImageView = itemView.findViewById(R.id.entry_icon)
        var txt: TextView = itemView.findViewById(R.id.entry_txt)

        fun initData(item: EntryItemBean) {
            GlideUtil.showImage(icon, item.icon)
            txt.text = item.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return EntryItemViewHolder(layoutInflater.inflate(R.layout.item_entry, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: EntryItemViewHolder, position: Int) {
        // getOrNull makes an out-of-range position a no-op, so that holder keeps whatever it
        // showed before.
        val item = items.getOrNull(position)
        item?.let {
            TLogger.debug(TAG, "onBindViewHolder,position: $position")
            holder.initData(it)
            // The lambda captures position and item at bind time; this stays correct because every
            // data change goes through notifyDataSetChanged, which rebinds all rows.
            holder.contentLayout.setOnClickListener {
                listener?.onItemClick(position, item)
            }
        }

    }
}
