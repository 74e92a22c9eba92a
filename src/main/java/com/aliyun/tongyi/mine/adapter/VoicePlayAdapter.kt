/*
 * Shows a list of ConfigBeanV2 entries in a RecyclerView, one item_voice_play row each, and
 * reports taps back to the caller. onCreateViewHolder inflates a row and caches its views in
 * VoicePlayViewHolder. onBindViewHolder fills the row through bindItem, shows the divider on every
 * row but the last, and sends a click on the content layout to the listener given to
 * setOnItemClickListener. The adapter keeps the caller's list itself rather than a copy, so later
 * changes to that list show up in the rows.
 */
package com.aliyun.tongyi.mine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.ConfigBeanV2

class VoicePlayAdapter(val items: ArrayList<ConfigBeanV2>) :
    RecyclerView.Adapter<VoicePlayAdapter.VoicePlayViewHolder>() {

    /**
     * Null until setOnItemClickListener runs; the safe call in the click handler drops taps made
     * before then.
     */
    private var onItemClickListener: OnItemClickListener? = null

    // 定义回调接口
    interface OnItemClickListener {
        fun onItemClick(pos: Int, bean: ConfigBeanV2)
    }

    // 设置点击监听器的方法
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    /**
     * Looks up the row's views once, so a recycled row is rebound without searching the view tree
     * again; each id must exist in item_voice_play or construction throws.
     */
    class VoicePlayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentLayout: RelativeLayout = itemView.findViewById(R.id.content_layout)
        var titleView: TextView = itemView.findViewById(R.id.play_title)
        var descView: TextView = itemView.findViewById(R.id.play_desc)
        var selectIcon: ImageView = itemView.findViewById(R.id.item_sel_img)
        var divider: View = itemView.findViewById(R.id.split)


        /**
         * A null valueJsonObject clears both text views. The select icon is set either way
         * because holders are reused.
         */
        fun bindItem(item: ConfigBeanV2) {
            val value = item.valueJsonObject
            titleView.text = value?.headName ?: ""
            descView.text = value?.content ?: ""

            if (item.isSelect) {
                selectIcon.visibility = View.VISIBLE
            } else {
                selectIcon.visibility = View.GONE
            }
        }
    }


    /**
     * Passes parent for layout params but does not attach, because RecyclerView adds the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoicePlayViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_voice_play, parent, false)
        return VoicePlayViewHolder(view)
    }

    // 添加并设置点击事件监听器
    override fun onBindViewHolder(holder: VoicePlayViewHolder, position: Int) {
        // 提取Adapter的this到外部变量，使得可以在lambda表达式中访问
        val adapter = this
        // getOrNull yields null for a position outside the list, and the row then keeps whatever
        // it showed before.
        items.getOrNull(position)?.let { bean ->
            holder.bindItem(bean)

            // 隐藏最后一项分割线
            if (position == items.size - 1) holder.divider.visibility = View.GONE
            else holder.divider.visibility = View.VISIBLE
            // 调用外部点击回调
            holder.contentLayout.setOnClickListener {
                // The listener is read when the tap happens, so one set after binding still gets
                // the call, with the position and bean captured at bind time.
                adapter.onItemClickListener?.onItemClick(position, bean)
            }
        }


    }

    /**
     * Reads the live list size, so the count follows any change made to the list passed in.
     */
    override fun getItemCount(): Int = items.size
}
