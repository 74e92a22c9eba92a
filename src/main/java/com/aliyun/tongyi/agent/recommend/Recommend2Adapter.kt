/*
 * Shows a list of recommendation rows, one per AgentRecommend.ListData, each displaying its phrase
 * and passing its prompt to a click callback when tapped. The owner supplies the list through
 * setData and the callback through setItemClick. The callback is only read when a row is tapped,
 * so the two can be set in either order.
 */
package com.aliyun.tongyi.agent.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.AgentRecommend
import com.aliyun.tongyi.widget.imageview.KAliyunImageView

class Recommend2Adapter : RecyclerView.Adapter<Recommend2Adapter.RecommendViewHolder>() {

    private var data: List<AgentRecommend.ListData>? = null

    private var itemClick: RecommendView2.ItemClick? = null

    /**
     * Replaces the whole list and redraws every row. Passing null leaves the list empty, because
     * getItemCount then returns 0.
     */
    fun setData(data: List<AgentRecommend.ListData>?) {
        this.data = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        return RecommendViewHolder(
            LayoutInflater
                .from(parent.context)
                .inflate(R.layout.recommend_sub_item_2, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        // If the position is outside the current list, getOrNull returns null and the row is left
        // unchanged.
        data?.getOrNull(position)?.let {
            holder.itemName.text = it.phrase
            // The listener reads itemClick at tap time, so a callback set after binding still
            // receives the prompt.
            holder.itemView.setOnClickListener { v ->
                itemClick?.onItemClick(it.prompt)
            }
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun setItemClick(itemClick: RecommendView2.ItemClick?) {
        this.itemClick = itemClick
    }

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemName: TextView = itemView.findViewById(R.id.item_name)
        private val itemArrowImage: KAliyunImageView = itemView.findViewById(R.id.item_arrow_image)
    }
}
