/*
 * Shows a list of strings in a RecyclerView, one row per string, each inflated from
 * dialog_floating_window_content_item with its text drawn in white. The adapter reads the list it
 * holds on every bind and count query, so setData is the way to swap content and force a full
 * redraw.
 */
package com.aliyun.tongyi.realtime.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R

class FloatingContentAdapter(private var items: MutableList<String>) : RecyclerView.Adapter<FloatingContentAdapter.ViewHolder>() {

    // 创建 ViewHolder
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_floating_window_content_item, parent, false)
        return ViewHolder(view)
    }

    // 将数据绑定到 ViewHolder
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item
    }

    // 返回列表的总项数
    override fun getItemCount(): Int {
        return items.size
    }

    // 自定义 ViewHolder 类
    class ViewHolder(@NonNull view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The white colour is applied once when the holder is created rather than on each bind,
         * and recycled holders keep it.
         */
        val textView: TextView = view.findViewById<TextView>(R.id.floating_content_tv).apply {
            setTextColor(Color.WHITE)
        }
    }

    // 更新数据的方法
    fun setData(strings: MutableList<String>) {
        // Keeps the caller's list itself, not a copy, and notifyDataSetChanged rebinds every
        // visible row.
        this.items = strings
        notifyDataSetChanged()
    }
}
