/*
 * Binds a section-header row of the voice timbre list by showing the item's typeName in actionTv;
 * the holder keeps no other state.
 */
package com.aliyun.tongyi.setting.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem

class TimbreItemTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val actionTv: TextView = itemView.findViewById(R.id.actionTv)
    fun initData(bean : VoiceTimbreItem) {
        actionTv.text = bean.typeName;
    }
}
