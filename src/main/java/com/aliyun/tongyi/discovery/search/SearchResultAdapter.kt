/*
 * Feeds a RecyclerView with search results, where each SearchResult entry's type string picks a
 * title, agent or empty row. getItemViewType maps that string to a layout id, onCreateViewHolder
 * inflates the matching binding for that id, and onBindViewHolder fills the holder from the entry
 * at the same position. The backing list is the one passed to the constructor: data exposes it and
 * updateData rewrites it in place. Agent rows receive the given Consumer for their clicks.
 */
package com.aliyun.tongyi.discovery.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemSearchEmptyBinding
import com.aliyun.tongyi.databinding.ItemSearchGuessBinding
import com.aliyun.tongyi.databinding.ItemSearchTitleBinding

class SearchResultAdapter(
    private val items: MutableList<SearchResult>,
    private val clickListener: Consumer<SearchAgentBean>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Clears the constructor's list and refills it, so a null argument leaves it empty.
     * notifyDataSetChanged redraws every row because no per-item diff is computed.
     */
    fun updateData(list: List<SearchResult>?) {
        items.clear()
        list?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    val data: List<SearchResult>
        get() = items

    val onItemClickListener: Consumer<SearchAgentBean>
        get() = clickListener

    /**
     * Returns null instead of throwing when the position is out of range, for example position 5
     * in a list of 5 items.
     */
    fun getData(position: Int): SearchResult? {
        return if (position in items.indices) items[position] else null
    }

    /**
     * Layout resource ids double as view types. A missing entry or an unknown type such as
     * "banner" falls back to the title layout.
     */
    override fun getItemViewType(position: Int): Int {
        val data = getData(position)
        val type = data?.type ?: ""
        val result = when (type) {
            "title" -> R.layout.item_search_title
            "agent" -> R.layout.item_search_agent
            "empty" -> R.layout.item_search_empty
            else -> R.layout.item_search_title
        }
        return result
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            R.layout.item_search_title -> {
                val titleBinding: ItemSearchTitleBinding = ItemSearchTitleBinding.inflate(inflater, parent, false)
                return TitleViewHolder(titleBinding)
            }
            // The agent type inflates the guess-row binding, not a binding named for agents.
            R.layout.item_search_agent -> {
                val agentBinding: ItemSearchGuessBinding  = ItemSearchGuessBinding.inflate(inflater, parent, false)
                return SearchAgentViewHolder(agentBinding)
            }
            R.layout.item_search_empty -> {
                val emptyBinding: ItemSearchEmptyBinding = ItemSearchEmptyBinding.inflate(inflater, parent, false)

                return EmptyViewHolder(emptyBinding)
            }
            else -> {
                val titleBinding: ItemSearchTitleBinding = ItemSearchTitleBinding.inflate(inflater, parent, false)
                return TitleViewHolder(titleBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped for a position with no entry, and each branch below also skips when
        // its own field is null. Empty rows have nothing to bind.
        val data = getData(position) ?: return
        when (holder) {
            is SearchAgentViewHolder -> {
                data.data?.let {
                    holder.bindData(it, position,clickListener)
                }
            }
            is TitleViewHolder -> {
                data.title?.let {
                    holder.bind(it)
                }
            }
            is EmptyViewHolder -> {

            }
        }
    }

    class TitleViewHolder(private val binding: ItemSearchTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(title: String) {
            binding.tvTitle.text = title
        }
    }

    class EmptyViewHolder(binding: ItemSearchEmptyBinding) :
        RecyclerView.ViewHolder(binding.root)
}
