/*
 * Shows a caller-supplied list of sub-scene entries in a RecyclerView and passes taps to a
 * listener. onCreateViewHolder inflates item_entry for each row. onBindViewHolder looks up the
 * item by position, fills the row through initData and attaches a click handler. Taps reach the
 * caller only after setListener has been called. getItems returns the same list the adapter reads,
 * so any change to it needs the usual RecyclerView notify calls before the screen updates.
 */
package com.aliyun.tongyi.voicechat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.glide.GlideUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean

import java.util.ArrayList

class VoiceChatSubSceneAdapter(
    private val items: ArrayList<VoiceChatSubSceneItemBean>,
) : RecyclerView.Adapter<VoiceChatSubSceneAdapter.VoiceChatItemViewHolder>() {

    private var listener: OnItemClickListener? = null

    val TAG = VoiceChatSubSceneAdapter::class.java.simpleName

    /**
     * Returns the backing list itself, so edits made through it change what the adapter displays.
     */
    fun getItems(): ArrayList<VoiceChatSubSceneItemBean> {
        return this.items
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * 自定义viewholder
     */
    class VoiceChatItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentLayout: RelativeLayout

        var icon: ImageView

        var txt: TextView

        init {
            contentLayout = itemView.findViewById(R.id.entry_content)
            icon = itemView.findViewById(R.id.entry_icon)
            txt = itemView.findViewById(R.id.entry_txt)

        }

        /**
         * Puts the item's selected flag on the container, icon and text so all three change state
         * together. A null icon is passed to GlideUtil as an empty string.
         */
        fun initData(item: VoiceChatSubSceneItemBean) {
            GlideUtil.showImage(icon, item.icon.orEmpty())
            contentLayout.isSelected = item.isSelected
            icon.isSelected = item.isSelected
            txt.isSelected = item.isSelected
            txt.text = item.title
        }
    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: VoiceChatSubSceneItemBean)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VoiceChatItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_entry, parent, false)
        return VoiceChatItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 设置数据和点击事件
     */
    override fun onBindViewHolder(
        holder: VoiceChatItemViewHolder,
        position: Int
    ) {
        // getOrNull skips binding when the position is outside the list, and the holder keeps
        // whatever it showed before.
        items.getOrNull(position)?.let { item ->
            logD("onBindViewHolder: position=$position, item: $item")
            holder.initData(item)
            holder.contentLayout.setOnClickListener {
                // The listener is read when the click happens, so one set after binding still gets
                // clicks. With no listener set, the tap does nothing.
                listener?.onItemClick(position, item)
            }
        }
    }

    private fun logD(msg: String) {
        // Puts the current thread's description before each message, tagged with the class's
        // simple name.
        TLogger.debug(TAG, "${Thread.currentThread()}  $msg")
    }
}
