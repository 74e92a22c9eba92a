/*
 * Shows up to ten SKU cards from a shopping list in a RecyclerView, each with a thumbnail, price
 * and name, and opens the SKU's detail page when a card is tapped. The adapter decides how many
 * cards appear and which one carries the "more" mask. The view holder fills a recycled card view
 * and replaces its click handler. Any long-click listener held by the adapter is attached once,
 * when each card view is created.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.extension.setOnClick
import com.aliyun.tongyi.markwon.quark.block.QuarkSKUListBlock
import com.aliyun.tongyi.router.RouterUtils
import com.bumptech.glide.Glide
import kotlin.math.min

class MDShoppingSkuRecommendListAdapter(private val items: List<QuarkSKUListBlock.SKU> = emptyList()) :
        RecyclerView.Adapter<MDShoppingSkuRecommendListAdapter.ShoppingSkuItemViewHolder>() {

    companion object {
        val TAG = MDShoppingSkuRecommendListAdapter::class.java.simpleName

        fun createItemView(parent: ViewGroup): ShoppingSkuRecommendItemView {
            return ShoppingSkuRecommendItemView(parent.context)
        }
    }

    fun getItems(): List<QuarkSKUListBlock.SKU> = items

    private var onItemLongClickListener: View.OnLongClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingSkuItemViewHolder {
        val view = createItemView(parent)
        view.setOnLongClickListener(onItemLongClickListener)
        return ShoppingSkuItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShoppingSkuItemViewHolder, position: Int) {
        // Only the last visible card gets the mask, and only when the list is longer than the cap.
        // With 12 items, position 9 of a count of 10 shows it; with exactly 10 items no card does.
        val shouldShowMore = position == itemCount - 1 && items.size > 10
        holder.bind(items[position], shouldShowMore, position, items)
    }

    /**
     * Capped at ten. Shorter lists show every item, and an empty list shows nothing.
     */
    override fun getItemCount(): Int = min(10, items.size)

    inner class ShoppingSkuItemViewHolder(internal val container: ShoppingSkuRecommendItemView) :
            RecyclerView.ViewHolder(container) {
        fun bind(
                item: QuarkSKUListBlock.SKU,
                shouldShowMore: Boolean = false,
                position: Int,
                items: List<QuarkSKUListBlock.SKU>
        ) {
            // Clearing the image when there is no thumbnail stops a recycled card from keeping the
            // previous SKU's picture.
            item.thumbnail?.let { Glide.with(container.context).load(it).into(container.thumbnailIv) }
                    ?: Glide.with(container.context).clear(container.thumbnailIv)
            // Null price or name becomes empty text, so a recycled card never shows stale text.
            container.priceTv.text = item.price ?: ""
            container.nameTv.text = item.name ?: ""

            // Visibility is set in both directions on every bind because holders are reused across
            // positions.
            container.maskView.visibility = if (shouldShowMore) View.VISIBLE else View.GONE
            container.nameTv.visibility = View.VISIBLE
            container.priceContainer.visibility = View.VISIBLE

            // Each bind replaces the earlier click handler. A tap does nothing when detail_url is
            // null, and routing goes through whichever activity is currently active.
            container.setOnClick {
                item.detail_url?.let { detailUrl ->
                    RouterUtils.routerWeb(AppContext.getInstance()?.currentActiveActivity, detailUrl)
                }
            }
        }
    }
}
