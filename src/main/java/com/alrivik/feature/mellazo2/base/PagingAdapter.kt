/*
 * Keeps the rows of a RecyclerView in one list, along with a page counter and a flag saying
 * whether another page is expected. replaceData restarts at page 1 and appendData adds the next
 * page. appendData is ignored once a short page has set hasMore to false, until replaceData or
 * clear resets it. The loading flag is true only while one of those two calls is running.
 */
package com.alrivik.feature.mellazo2.base

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

abstract class PagingAdapter<T, VH : RecyclerView.ViewHolder?> : RecyclerView.Adapter<VH>() {
    private val items: MutableList<T> = ArrayList()
    private var page = 1
    private var loading = false
    private var hasMore = true
    private var pageSize = 20


    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(list: List<T>) {
        if(loading)return

        loading = true
        page = 1
        items.clear()
        items.addAll(list)
        // A page shorter than pageSize is taken as the last one; with pageSize 20, a list of 15
        // sets hasMore false.
        hasMore = list.size >= pageSize
        notifyDataSetChanged()
        loading = false
    }

    fun appendData(list: List<T>) {
        if(loading || !hasMore)return

        loading = true
        page++
        val end = items.size
        items.addAll(list)
        hasMore = list.size >= pageSize
        notifyItemRangeInserted(end, list.size)

        loading = false
    }

    fun setPageSize(pages:Int){
        pageSize = pages
    }

    fun getPage():Int{
        return page
    }

    fun isLoading(): Boolean {
        return loading
    }

    fun hasMore(): Boolean {
        return hasMore
    }

    fun getItem(pos: Int): T {
        return items[pos]
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear(){
        items.clear()
        page = 1
        hasMore = true
        notifyDataSetChanged()
    }

    fun removeItem(pos:Int){
        items.removeAt(pos)
        notifyItemRemoved(pos)
        // Rows after pos shift up by one, so they are rebound; with 5 items, removing pos 1
        // refreshes positions 1 to 3.
        notifyItemRangeChanged(pos, items.size - pos)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
