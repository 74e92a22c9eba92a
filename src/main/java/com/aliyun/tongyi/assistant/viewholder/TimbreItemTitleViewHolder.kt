/*
 * Binds a section header row of the timbre list. initData writes the item's typeName into
 * actionTv, which is the only view this holder binds.
 */
package com.aliyun.tongyi.assistant.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem

class TimbreItemTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val actionTv: TextView = itemView.findViewById(R.id.actionTv)

    fun initData(bean: VoiceTimbreItem) {
        actionTv.text = bean.typeName
    }
}
