/*
 * An adapter that shows CameraOriginPicItem entries as QwenPicPreviewItemView rows, each built in
 * code for every new holder. setItems swaps the whole list and redraws every row. Each bind routes
 * the row's delete click to one adapter-wide listener and passes it that row's item.
 */
package com.alrivik.feature.study.home.view

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.study.edit.task.data.CameraOriginPicItem

class QwenPicPreviewAdapter(private var items: List<CameraOriginPicItem> = ArrayList()) :
    RecyclerView.Adapter<QwenPicPreviewAdapter.QwenPicPreviewViewHolder>() {

    /**
     * Defaults to a no-op, so delete clicks before setListener do nothing. It is read at click
     * time, so setting it later still reaches rows that are already bound.
     */
    private var listener: (item: CameraOriginPicItem) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QwenPicPreviewViewHolder {
        val context = parent.context
        val itemView = QwenPicPreviewItemView(context)

        return QwenPicPreviewViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: QwenPicPreviewViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    fun setListener(listener: (CameraOriginPicItem) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<CameraOriginPicItem>) {
        this.items = items
        // No diff is computed, so every visible row is rebound after any change.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    inner class QwenPicPreviewViewHolder(itemView: QwenPicPreviewItemView) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: CameraOriginPicItem, position: Int) {
            (itemView as? QwenPicPreviewItemView)?.apply {
                setData(item)
                // The handler captures the item bound here, and rebinding the row replaces it.
                setOnDeleteClickListener {
                    this@QwenPicPreviewAdapter.listener.invoke(item)
                }
            }
        }
    }

}
