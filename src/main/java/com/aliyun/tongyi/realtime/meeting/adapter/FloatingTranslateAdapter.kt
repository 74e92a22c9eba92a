/*
 * Feeds a RecyclerView from a list of strings, inflating the floating-window item layout for each
 * row and showing the string in white text. The list is swapped out as a whole through setData,
 * which asks RecyclerView to rebind all visible rows.
 */
package com.aliyun.tongyi.realtime.meeting.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R

class FloatingTranslateAdapter(private var items: List<String>) :
    RecyclerView.Adapter<FloatingTranslateAdapter.ViewHolder>() {

    // 创建 ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.dialog_floating_window_content_item, parent, false)
        return ViewHolder(view)
    }

    // 绑定数据到 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is always below items.size because getItemCount reports that size, as long
        // as items changes only through setData.
        holder.textView.text = items[position]
    }

    // 返回数据总数
    override fun getItemCount(): Int = items.size

    // 提供一个方法来更新数据
    fun setData(strings: List<String>) {
        this.items = strings
        // notifyDataSetChanged rebinds every visible row, because no finer change information is
        // kept when the list is replaced.
        notifyDataSetChanged()
    }

    // 定义 ViewHolder
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById<TextView>(R.id.floating_content_tv)
            .apply {
                // The white colour is applied when the holder is created, not on each bind, so it
                // carries over when the view is recycled.
                this.setTextColor(Color.WHITE)
            }
    }
}
