/*
 * Shows a list of strings in a RecyclerView with the same row layout as the agent list, one row
 * per string, rebuilt in full on each setData call. setData copies the given strings, getItemCount
 * reports the size of that copy, and onBindViewHolder writes the string at each position into the
 * row's text view.
 */
package com.aliyun.tongyi.recommend

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R

class NewsRecommendAdapter : RecyclerView.Adapter<NewsRecommendAdapter.NewsViewHolder>(){

    private var itemClick : NewsView.ItemClick ? = null
    /**
     * Cleared and refilled by setData, so the adapter keeps its own copy rather than the caller's
     * list.
     */
    private val recommendData = mutableListOf<String>()

    fun setData(data : List<String>){
        recommendData.clear()
        recommendData.addAll(data)
        notifyDataSetChanged()
    }
    class NewsViewHolder(item : View) : RecyclerView.ViewHolder(item){
        val itemText = item.findViewById<TextView>(R.id.recommend_text)
        val itemMore = item.findViewById<ImageView>(R.id.item_more)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_agent_recommend_item,parent,false)
        return NewsViewHolder(view)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val content = recommendData[position]
        holder.itemText.text = content
        holder.itemView.setOnClickListener { }
    }

    override fun getItemCount(): Int {
        return recommendData.size
    }

    fun setItemClick(click : NewsView.ItemClick?){
        this.itemClick = click
    }
}
