/*
 * Shows search-history strings in a RecyclerView and switches between two modes: tapping a row
 * picks the entry or deletes it. The adapter keeps its own copy of the strings. updateData
 * replaces them and setEditMode flips the mode, and both rebind every row so each one picks up the
 * current text, close-icon visibility and tap action.
 */
package com.aliyun.tongyi.discovery.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.databinding.ItemSearchHistoryBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick

class SearchHistoryAdapter(
    val onItemClickListener: Consumer<String>,
    val onItemDeleteListener: Consumer<String>,
) : RecyclerView.Adapter<SearchHistoryAdapter.BarViewHolder>() {


    /**
     * Read at bind time to decide which listener a row tap reaches and whether ivClose shows.
     */
    private var isEditMode = false
    private val data = mutableListOf<String>()

    fun setEditMode(isEditing: Boolean) {
        isEditMode = isEditing
        notifyDataSetChanged()
    }

    fun updateData(list: List<String>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Returns null out of range, so onBindViewHolder returns without binding.
     */
    fun getData(position: Int): String? {
        return if (position in data.indices) {
            data[position]
        } else {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BarViewHolder {
        val binding = ItemSearchHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BarViewHolder(binding)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(
        holder: BarViewHolder,
        position: Int,
    ) {
        val item = getData(position) ?: return
        holder.binding.tvTag.text = item
        holder.itemView.onDebounceClick {
            onItemClickListener.accept(item)
        }

        // In edit mode a tap anywhere on the row, not only on ivClose, sends the item to
        // onItemDeleteListener.
        if (isEditMode) {
            holder.binding.ivClose.visibility= View.VISIBLE
            holder.itemView.onDebounceClick {
                onItemDeleteListener.accept(item)
            }
        } else {
            holder.binding.ivClose.visibility= View.GONE
            holder.itemView.onDebounceClick {
                onItemClickListener.accept(item)
            }
        }

    }

    /**
     * Holds the binding so onBindViewHolder can reach tvTag and ivClose directly.
     */
    class BarViewHolder(val binding: ItemSearchHistoryBinding) : RecyclerView.ViewHolder(binding.root)
}
