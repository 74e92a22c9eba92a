/*
 * Row holder for a title entry in a timbre list. It finds actionTv once at construction and shows
 * the item's typeName on each bind.
 */
package com.aliyun.tongyi.mine.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.mine.bean.VoiceTimbreItem

class TimbreItemTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val actionTv = itemView.findViewById<TextView>(R.id.actionTv)

    fun initData(bean: VoiceTimbreItem) {
        actionTv.text = bean.typeName
    }
}
