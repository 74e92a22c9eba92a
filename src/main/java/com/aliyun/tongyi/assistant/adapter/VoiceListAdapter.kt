/*
 * Shows a RecyclerView list of voice timbres where each item's type field picks the row: a group
 * title, a user-made voice, an official voice or a blank footer. The adapter keeps the caller's
 * list by reference, so updateData and deletes change that same list. User rows find their own
 * index by code when deleted or renamed, then report it to the OnItemClickListener. Every row
 * click reports the position it was bound at.
 */
package com.aliyun.tongyi.assistant.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.viewholder.OfficialVoiceItemVH
import com.aliyun.tongyi.assistant.viewholder.TimbreItemFooterViewHolder
import com.aliyun.tongyi.assistant.viewholder.TimbreItemTitleViewHolder
import com.aliyun.tongyi.assistant.viewholder.UserVoiceItemVH
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem

/**
 * The constructor list is held by reference, not copied, so the caller's list and the adapter's
 * always hold the same rows.
 */
class VoiceListAdapter(private val items: MutableList<VoiceTimbreItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: OnItemClickListener? = null

    fun getItems(): MutableList<VoiceTimbreItem> { return items }
    fun getFooterHeight(): Int { return footerHeight }
    /**
     * The footer row height in dp (120) converted by getDp. It is also used as the height of the
     * Int.MIN_VALUE footer view.
     */
    private val footerHeight = getDp(120)

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * A null list empties the adapter. The caller's list is cleared first, so passing that same
     * list here leaves it empty.
     */
    fun updateData(list: List<VoiceTimbreItem>?) {
        items.clear()
        list?.let {
            items.addAll(it)
        }
        notifyDataSetChanged()
    }
    /**
     * viewType is the item's type from getItemViewType: 2 gives a user row, Int.MIN_VALUE a
     * footer, 0 a title, and any other value an official row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 用户自定义音色
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_voice_timbre_user, parent, false)
                val viewHolder = UserVoiceItemVH(view)
                // Needs the RecyclerView's context to be a FragmentActivity; any other context
                // throws ClassCastException here.
                viewHolder.setLifecycleOwner(parent.context as FragmentActivity)
                viewHolder
            }

            // 底部留白
            Int.MIN_VALUE -> {
                val view = View(parent.context)
                view.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footerHeight)
                TimbreItemFooterViewHolder(view)
            }

            // 分组标题
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_voice_head_timbre, parent, false)
                TimbreItemTitleViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_voice_timbre_official, parent, false)
                OfficialVoiceItemVH(view)
            }
        }
    }

    override fun getItemCount(): Int { return items.size }
    override fun getItemViewType(position: Int): Int { return items[position].type }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns without binding when position is past the end of the list.
        val item = items.getOrNull(position) ?: return
        when (holder) {
            is UserVoiceItemVH -> {
                holder.initData(items[position])
                // The listener is replaced on every bind, so a recycled holder reports only its
                // current item.
                holder.setChangeListener(object : UserVoiceItemVH.ItemChangedListener {
                    override fun delete(bean: VoiceTimbreItem) {
                        // The index is looked up by code, not taken from position, because earlier
                        // deletes can leave the bound position stale.
                        var index = -1
                        for (i in getItems().indices) {
                            val code = getItems()[i].code
                            if (code == bean.code) {
                                index = i
                                break
                            }
                        }

                        if (index in 0 until itemCount) {
                            getItems().removeAt(index)
                            listener?.deleteCustomVoice(index)
                            notifyItemRemoved(index)
                            // 删除后需要更新后面项目的位置
                            if (index < itemCount) {
                                notifyItemRangeChanged(index, itemCount - index)
                            }

                            // This fires when no user voice rows remain.
                            if (getItems().none { it.type == 2 }) {
                                listener?.allCustomDeleted()
                            }
                        }
                    }

                    override fun rename(bean: VoiceTimbreItem) {
                        var index = -1
                        for (i in getItems().indices) {
                            val code = getItems()[i].code
                            if (code == bean.code) {
                                index = i
                                break
                            }
                        }

                        if (index in 0 until itemCount) {
                            // The adapter does not change the item's title itself. It only passes
                            // the index and bean.title to the listener and redraws that row.
                            listener?.renameCustomVoice(index, bean.title)
                            notifyItemChanged(index)
                        }
                    }
                })

                // 隐藏大分割线
                if (position == items.size - 1) {
                    holder.split.visibility = View.GONE
                } else {
                    holder.split.visibility = View.VISIBLE
                }
                holder.rootView.setOnClickListener {
                    listener?.onItemClick(position, item)
                }
            }

            is OfficialVoiceItemVH -> {

                holder.initData(items[position])
                // 隐藏大分割线
                if (position == items.size - 1) {
                    holder.split.visibility = View.GONE
                } else {
                    holder.split.visibility = View.VISIBLE
                }

                holder.rootView.setOnClickListener {
                    listener?.onItemClick(position, item)
                }
            }
        }

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only official rows are cleared on recycle; user rows get nothing extra.
        super.onViewRecycled(holder)
        (holder as? OfficialVoiceItemVH)?.clear()
    }

    /**
     * The id equals the position, so an id stays with a slot and does not follow an item when rows
     * move or are deleted.
     */
    override fun getItemId(position: Int): Long { return position.toLong() }

    /**
     * Only onItemClick must be implemented. The other three callbacks default to doing nothing.
     */
    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: VoiceTimbreItem)
        fun renameCustomVoice(pos: Int, name: String) {}
        fun deleteCustomVoice(pos: Int) {}
        fun allCustomDeleted() {}
    }
}
