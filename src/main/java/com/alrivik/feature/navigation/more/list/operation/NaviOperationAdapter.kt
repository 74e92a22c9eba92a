/*
 * Supplies a row of fixed-size NaviOperationSingleItem views, one per NaviItem, and reports taps
 * through an optional listener. updateItems replaces the whole list. Each bind pushes the item
 * into its view and attaches a click handler that carries the bound position.
 */
package com.alrivik.feature.navigation.more.list.operation

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData.NaviItem
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager

class NaviOperationAdapter(dateList: List<NaviItem> = emptyList()) : RecyclerView.Adapter<NaviOperationAdapter.NaviOperationViewHolder>() {

    /**
     * This list is replaced by updateItems and never changed in place; it starts as the
     * constructor list.
     */
    private var items: List<NaviItem> = dateList

    var onItemClickListener: OnItemClickListener? = null

    companion object {
        private val itemWidth = ResHelper.dpToPxI(130f)
        private val itemHeight = ResHelper.dpToPxI(120f)
        private val itemMargin = ResHelper.dpToPxI(12f)
    }

    fun updateItems(newItems: List<NaviItem>?) {
        // Callers must pass a non-null list, because null throws here. The full refresh redraws
        // every row.
        items = newItems!!
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: NaviOperationViewHolder, position: Int) {
        val naviItem = items[position]
        val operationItemView = holder.itemView as NaviOperationSingleItem
        operationItemView.bind(naviItem)
        // The click handler is set again on every bind, so a recycled view reports its current
        // item and position.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(position, naviItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NaviOperationViewHolder {
        val itemView = NaviOperationSingleItem(ContextManager.getActivityContext())
        val layoutParams =
            RecyclerView.LayoutParams(itemWidth, itemHeight)
        // Only a left margin is set, so each card, including the first, has a 12 dp gap before it.
        layoutParams.leftMargin = itemMargin
        itemView.layoutParams = layoutParams
        return NaviOperationViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class NaviOperationViewHolder(itemView: NaviOperationSingleItem) :
        RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: NaviItem?)
    }

}
