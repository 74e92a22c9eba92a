/*
 * Shows a list of recommendation phrases in a RecyclerView, one row per entry, and forwards the
 * prompt of a tapped row to a click callback. setData replaces the whole list and redraws every
 * row. setItemClick stores the callback, and each bound row's click listener reads it when tapped.
 */
package com.aliyun.tongyi.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentRecommend
import com.aliyun.tongyi.widget.imageview.KAliyunImageView

class Recommend2Adapter: RecyclerView.Adapter<Recommend2Adapter.RecommendViewHolder>() {

    /**
     * Null until setData is called; both null and an empty list give zero rows.
     */
    private var data: List<AgentRecommend.ListData>? = null

    private var itemClick: RecommendView2.ItemClick? = null

    fun setData(data: List<AgentRecommend.ListData>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.recommend_sub_item_2, parent, false)
        return RecommendViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        // getOrNull skips binding when the position falls outside the list, so the holder keeps
        // whatever it showed before.
        data?.getOrNull(position)?.let {
            holder.itemName.text = it.phrase
            // itemClick is read at tap time, not at bind time, so a callback set after binding
            // still gets clicks; the row shows phrase but passes on prompt.
            holder.itemView.setOnClickListener {_ ->
                itemClick?.onItemClick(it.prompt)
            }
        }

    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setItemClick(click: RecommendView2.ItemClick?) {
        itemClick = click
    }

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemName: TextView

        private val itemArrowImage: KAliyunImageView

        init {
            itemName = itemView.findViewById(R.id.item_name)
            itemArrowImage = itemView.findViewById(R.id.item_arrow_image)
        }
    }
}
