/*
 * Shows a list of SearchAgentBean items in a RecyclerView, one SearchAgentViewHolder per item,
 * each given its position and the shared click listener. The list passed to the constructor is the
 * backing store: updateData empties and refills that same list, then asks for every row to be
 * redrawn.
 */
package com.aliyun.tongyi.discovery.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.databinding.ItemSearchGuessBinding

class SearchGuessAdapter(
    val data: MutableList<SearchAgentBean>,
    val onItemClickListener: Consumer<SearchAgentBean>,
) : RecyclerView.Adapter<SearchAgentViewHolder>() {


    /**
     * The entries of list are copied into data; a null list leaves the adapter empty.
     */
    fun updateData(list: MutableList<SearchAgentBean>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null for any position outside 0 until data.size.
     */
    fun getData(position: Int): SearchAgentBean? {
        return if (position in data.indices) {
            data[position]
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAgentViewHolder {
        val binding = ItemSearchGuessBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SearchAgentViewHolder(binding)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(
        holder: SearchAgentViewHolder,
        position: Int,
    ) {
        // Leaves the row untouched when there is no item at position or the view has no context.
        val item = getData(position) ?: return
        if (holder.itemView.context == null) return
        holder.bindData(item,position,onItemClickListener)
    }
}
