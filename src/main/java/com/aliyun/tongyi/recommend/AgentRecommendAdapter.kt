/*
 * Shows a list of plain strings in a RecyclerView, one row per string inflated from
 * view_agent_recommend_item, and reports row taps to an optional AgentRecommendView.ItemClick.
 * setData copies the strings and redraws every row. setItemClick may be called before or after
 * binding, because each row's listener reads the callback only when it is tapped.
 */
package com.aliyun.tongyi.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R

class AgentRecommendAdapter : RecyclerView.Adapter<AgentRecommendAdapter.AgentRecommendViewHolder>() {

    /**
     * An owned copy that setData clears and refills, so later edits to the caller's list don't
     * reach the adapter.
     */
    private val recommendData = mutableListOf<String>()
    private var itemClick : AgentRecommendView.ItemClick?= null

    fun setData(data : List<String>){
        recommendData.clear()
        recommendData.addAll(data)
        notifyDataSetChanged()
    }

    class AgentRecommendViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val itemText = itemView.findViewById<TextView>(R.id.recommend_text)
        val itemMore = itemView.findViewById<ImageView>(R.id.item_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentRecommendViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_agent_recommend_item,parent,false)
        return AgentRecommendViewHolder(view)
    }

    override fun onBindViewHolder(holder: AgentRecommendViewHolder, position: Int) {
        val content = recommendData[position]
        holder.itemText.text = content
        // The lambda captures this row's string and reads itemClick at tap time; with no callback
        // set, a tap does nothing.
        holder.itemView.setOnClickListener {
            itemClick?.onItemClick(content)
        }
    }

    override fun getItemCount(): Int {
        return recommendData.size
    }

    fun setItemClick(click : AgentRecommendView.ItemClick?){
        this.itemClick = click
    }
}
