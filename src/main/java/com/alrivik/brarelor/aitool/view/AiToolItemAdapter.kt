/*
 * Holds the tool list and binds each entry to an AiToolItemView. Each view is styled by a config
 * from an optional provider, or by a default config when no provider is set. updateItems diffs the
 * new list against the current one, so only affected rows are notified. onThemeChanged marks every
 * row changed so each view reapplies its theme colors. The provider is read at bind time, so a new
 * provider reaches only rows bound afterwards.
 */
package com.alrivik.brarelor.aitool.view

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.brarelor.aitool.AiToolItemConfig
import com.alrivik.brarelor.aitool.model.AiToolItem

class AiToolItemAdapter : RecyclerView.Adapter<AiToolItemAdapter.ViewHolder>() {

    class ViewHolder(itemView: AiToolItemView) : RecyclerView.ViewHolder(itemView)

    val items: MutableList<AiToolItem> = mutableListOf()
    private var itemClickListener: ((AiToolItem) -> Unit)? = null
    private var configProvider: ((AiToolItem) -> AiToolItemConfig)? = null

    fun getConfigProvider(): ((AiToolItem) -> AiToolItemConfig)? {
        return configProvider
    }

    fun setConfigProvider(provider: ((AiToolItem) -> AiToolItemConfig)?) {
        configProvider = provider
    }

    /**
     * The diff runs while items still holds the old list, and items is replaced before dispatch,
     * so any rebind it triggers reads the new entries. Rows match by key and contents compare with
     * ==. For example, old [A,B] and new [B2,C], where B2 has B's key but differs: A is removed, B
     * is updated in place as B2, and C is inserted.
     */
    fun updateItems(newItems: List<AiToolItem>) {
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size

            override fun getNewListSize(): Int = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return items[oldItemPosition].key == newItems[newItemPosition].key
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return items[oldItemPosition] == newItems[newItemPosition]
            }
        }
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(newItems)
        diffResult.dispatchUpdatesTo(this)
    }

    fun getItemClickListener(): ((AiToolItem) -> Unit)? {
        return itemClickListener
    }

    fun setItemClickListener(listener: ((AiToolItem) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * Returns null for any out-of-range position, such as -1 (RecyclerView.NO_POSITION) or
     * items.size.
     */
    fun getItemAt(position: Int): AiToolItem? {
        return if (position >= 0 && position < items.size) {
            items[position]
        } else null
    }

    fun onThemeChanged() {
        // No payload is passed, so each visible row runs the full onBindViewHolder and re-reads
        // its colors through bindData.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(AiToolItemView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // onCreateViewHolder only creates AiToolItemView, so this early return never fires for
        // holders made here.
        val itemView = holder.itemView as? AiToolItemView ?: return
        val item = items[position]
        val config = configProvider?.invoke(item) ?: AiToolItemConfig()
        (itemView.layoutParams as? ViewGroup.MarginLayoutParams
            ?: ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
            .let { layoutParams ->
                if (layoutParams.height != config.height || layoutParams.marginEnd != config.marginStart) {
                    // Layout params are reassigned only when the height or gap differs, which
                    // spares a layout request on an unchanged rebind. The config's marginStart
                    // value sets the end margin, which is the gap after each chip in the row.
                    layoutParams.height = config.height
                    layoutParams.marginEnd = config.marginStart
                    itemView.layoutParams = layoutParams
                }
            }
        itemView.bindData(item, config)
        // The listener field is read at click time, so a later setItemClickListener also applies
        // to rows already bound. Each click reports the item captured at bind time.
        itemView.setOnClickListener {
            itemClickListener?.invoke(item)
        }
    }

    override fun getItemCount() = items.size

}
