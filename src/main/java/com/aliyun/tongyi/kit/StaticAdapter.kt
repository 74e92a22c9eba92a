/*
 * Adapts a fixed list of prebuilt views for RecyclerView, giving each position its own view type
 * and doing nothing on bind.
 */
package com.aliyun.tongyi.kit

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class StaticAdapter(private val viewList: List<View>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the position, so it indexes viewList directly, e.g. position 2 yields
        // viewList[2].
        val view = viewList[viewType]
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int = viewList.size

    // 使用位置作为 view type
    override fun getItemViewType(position: Int): Int = position

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }
}
