/*
 * Shows a list of VoiceTimbreItem entries that mixes section titles with selectable timbre rows.
 * Each item's type picks the row kind, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then fills the holder, hides the divider on the last row and sends clicks to
 * the OnItemClickListener. updateData replaces the contents of the list passed to the constructor
 * in place and redraws all rows, while onViewRecycled lets timbre holders clear themselves. Each
 * method first defers to the companion surgeonFlag whenever InstrumentAPI says it supports that
 * method's id.
 */
package com.aliyun.tongyi.assistant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.assistant.viewholder.TimbreItemTitleViewHolder
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.setting.viewholder.TimbreItemViewHolder

class VoiceTimbreUserAdapter(items: MutableList<VoiceTimbreItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in init to the constructor's list, so the adapter and its caller share one mutable
     * object.
     */
    private val items: MutableList<VoiceTimbreItem>

    /**
     * Set through setListener; while it is null, taps on timbre rows do nothing.
     */
    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: VoiceTimbreItem)
    }

    init {
        this.items = items
    }

    fun getItems(): MutableList<VoiceTimbreItem> {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "331453774")) {
            @Suppress("UNCHECKED_CAST")
            return surgeon!!.`surgeon$dispatch`("331453774", arrayOf<Any?>(this)) as MutableList<VoiceTimbreItem>
        }
        return items
    }

    fun setListener(listener: OnItemClickListener) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1442029590")) {
            surgeon!!.`surgeon$dispatch`("1442029590", arrayOf<Any?>(this, listener))
            return
        } else {
            this.listener = listener
        }
    }

    /**
     * Clears first and then adds. A null argument leaves the list empty, and notifyDataSetChanged
     * rebinds every visible row.
     */
    fun updateData(items: List<VoiceTimbreItem>?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "107675297")) {
            surgeon!!.`surgeon$dispatch`("107675297", arrayOf<Any?>(this, items))
        } else {
            this.items.clear()
            if (items != null) {
                this.items.addAll(items)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (InstrumentAPI.support(surgeonFlag, "-253320339")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-253320339",
                arrayOf<Any>(this, parent, viewType)
            ) as RecyclerView.ViewHolder
        }
        val inflater = LayoutInflater.from(parent.context)
        // The value comes from getItemViewType, which is the item's type field; any value other
        // than 0, such as 1, gets the timbre row layout.
        return when (viewType) {
            // view type 0 is the section title
            0 -> {
                val view = inflater.inflate(R.layout.item_voice_head_timbre, parent, false)
                TimbreItemTitleViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_voice_timbre, parent, false)
                TimbreItemViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "1031387728")) {
            return surgeonFlag!!.`surgeon$dispatch`("1031387728", arrayOf<Any>(this)) as Int
        }
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        if (InstrumentAPI.support(surgeonFlag, "1553009911")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1553009911",
                arrayOf<Any>(this, position)
            ) as Int
        }
        // Indexes directly, so position must lie within items; the returned type decides which
        // holder onCreateViewHolder builds.
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1304836265")) {
            surgeon!!.`surgeon$dispatch`(
                "1304836265",
                arrayOf<Any>(this, holder, position)
            )
            return
        }
        val item = items.getOrNull(position) ?: return
        if (holder is TimbreItemViewHolder) {
            holder.initData(items[position])
            // Both branches set visibility because holders are reused. With 5 items only position
            // 4 hides the divider, and a holder moved from row 4 to row 2 must show it again.
            if (position == items.size - 1) {
                holder.split.visibility = View.GONE
            } else {
                holder.split.visibility = View.VISIBLE
            }
            // The lambda captures the position and item of this bind, so a tap reports the values
            // the row had when it was bound.
            BehaviorWrapper.setOnClickListener(holder.rootView) { v ->
                if (InstrumentAPI.support(surgeonFlag, "-149757118")) {
                    surgeonFlag!!.`surgeon$dispatch`(
                        "-149757118",
                        arrayOf<Any?>(this, position, item, v)
                    )
                    return@setOnClickListener
                }
                if (listener != null) {
                    listener?.onItemClick(position, item)
                }
            }
        } else if (holder is TimbreItemTitleViewHolder) {
            // Title rows receive data only: no divider handling and no click listener.
            holder.initData(items[position])
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-579214030")) {
            surgeon!!.`surgeon$dispatch`(
                "-579214030",
                arrayOf<Any>(this, holder)
            )
            return
        }
        super.onViewRecycled(holder)
        // Only timbre holders are cleared; title holders get just the superclass handling.
        val viewHolder =
            if (holder is TimbreItemViewHolder) holder else null
        viewHolder?.clear()
    }

    override fun getItemId(position: Int): Long {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "419575252")) {
            return surgeon!!.`surgeon$dispatch`(
                "419575252",
                arrayOf<Any>(this, position)
            ) as Long
        }
        // The id is the position itself, so it follows the row's place in the list rather than its
        // item; e.g. position 3 always yields 3.
        return position.toLong()
    }

    companion object {
        // Hot-patch hook; when it supports a method id, the call is dispatched to it instead
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
