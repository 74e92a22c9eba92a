/*
 * setData copies the given list and redraws all rows. The row count, getItem and binding all read
 * that copy, so later changes to the caller's list reach the rows only through another setData.
 * Each holder wraps the view that onCreateItemView returns.
 */
package com.talvovex.xlist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows are views made and bound by the subclass, over a data list it holds. */
abstract class XRecyclerViewAdapter<V : View, T>(protected val mContext: Context) :
    RecyclerView.Adapter<XRecyclerViewAdapter.XViewHolder>() {

    class XViewHolder(view: View) : RecyclerView.ViewHolder(view)

    var dataList: MutableList<T>? = null
        protected set

    fun setData(list: List<T>?) {
        dataList = list?.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Before any setData, or for a position out of range, this returns null instead of throwing.
     */
    fun getItem(position: Int): T? = dataList?.getOrNull(position)

    abstract fun onCreateItemView(viewType: Int): V

    abstract fun onBindItemView(position: Int, itemView: V)

    override fun getItemCount(): Int = dataList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): XViewHolder = XViewHolder(onCreateItemView(viewType))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: XViewHolder, position: Int) {
        // The unchecked cast holds only while onCreateItemView returns a V for every view type.
        onBindItemView(position, holder.itemView as V)
    }
}
