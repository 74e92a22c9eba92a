/*
 * Shows ConfigBeanV2 entries as selectable RecyclerView rows, each with a heading, a description
 * and a selection icon, and passes taps on to an optional listener. onCreateViewHolder inflates
 * item_voice_play, and onBindViewHolder fills the holder through initData, sets the divider and
 * installs a click handler. The handler first reports a click event carrying the row's heading,
 * then calls the listener given to setListener. Without a listener, a tap only reports the event.
 * The rows reflect the list's isSelect flags as they are at bind time.
 */
package com.aliyun.tongyi.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.setting.bean.ConfigBeanV2
import com.aliyun.ut.tracker.UTTrackerHelper

import java.util.ArrayList

class VoicePlayAdapter(val items: ArrayList<ConfigBeanV2>): RecyclerView.Adapter<VoicePlayAdapter.PlayItemViewHolder>() {

    class PlayItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var rootView: RelativeLayout = itemView.findViewById(R.id.content_layout)
        var title: TextView = itemView.findViewById(R.id.play_title)
        var desc: TextView = itemView.findViewById(R.id.play_desc)
        var selIcon: ImageView = itemView.findViewById(R.id.item_sel_img)
        var split: View = itemView.findViewById(R.id.split)

        fun initData(item: ConfigBeanV2){
            // When getValueJsonObject() returns null, title and desc are cleared so a recycled
            // holder does not keep the previous row's text.
            val value = item.valueJsonObject
            title.text = value?.headName ?: ""
            desc.text = value?.content ?: ""

            if (item.isSelect){
                selIcon.visibility = View.VISIBLE
            }else{
                // INVISIBLE rather than GONE keeps the icon's space reserved, so the row layout
                // does not shift when the selection changes.
                selIcon.visibility = View.INVISIBLE
            }
        }
    }

    interface OnItemClickListener {
        /**
         * Called when an item is clicked.
         *
         * @param pos The position of the clicked item.
         */
        fun onItemClick(pos: Int, bean: ConfigBeanV2)
    }

    /**
     * Stays null until setListener is called; the click handler uses a safe call, so taps before
     * then do not crash.
     */
    private var listener: OnItemClickListener? = null

    // Setter method for OnItemClickListener
    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PlayItemViewHolder(inflater.inflate(R.layout.item_voice_play, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PlayItemViewHolder, position: Int) {
        // Falls back to an empty page name when the hosting context is not an SpmHost.
        val pageName = (holder.itemView.context as? SpmHost)?.pageName ?: ""
        // getOrNull skips binding for an out-of-range position instead of throwing.
        val item = items.getOrNull(position)
        item?.let {
            holder.initData(items[position])
            // Hides the divider only under the last row. The else branch is needed because a
            // recycled holder may have been the last row before.
            if (position == items.size - 1){
                holder.split.visibility = View.GONE
            } else {
                holder.split.visibility = View.VISIBLE
            }

            holder.rootView.setOnClickListener {
                val headName = item.valueJsonObject?.headName ?: ""
                // The same fixed spm value is sent for every row; only the c1 heading differs
                // between rows.
                val spm = "5176.tts_mode_setting.tts_mode.0"
                UTTrackerHelper.viewClickReporterSpm(spm,
                    pageName,"mode_clk", mapOf("c1" to headName))
                // Passes the position captured when this row was bound, together with its bean.
                listener?.onItemClick(position, item)
            }
        }

    }

}
