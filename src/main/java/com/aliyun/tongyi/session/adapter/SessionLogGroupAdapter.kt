/*
 * Adapter for a RecyclerView that shows session log rows alongside search header, search result
 * and footer rows, with each row's view type taken from its item code. Data arrives through
 * setData, addData (paging) and setSearchData; during paging a trailing loading footer is removed
 * or swapped for a no-more footer. One selection mode, shared by every row, decides whether
 * tapping a normal row toggles its isSelected flag or reports a click to the listener.
 * multiSelect, allSelect and resetSelect switch that mode and rewrite every item's flag. The
 * selection queries count only normal rows, and getData hands out the adapter's own live list.
 */
package com.aliyun.tongyi.session.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.session.data.ItemType
import com.aliyun.tongyi.session.data.SessionItem

class SessionLogGroupAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: MutableList<SessionItem> = mutableListOf()
    private var itemClickListener: OnItemClickListener? = null
    /**
     * Normal routes taps on normal rows to onItemClick. MultiSelect and AllSelect both route them
     * to toggling. AllSelect also marks items from setData and addData as selected when they
     * arrive.
     */
    private var multiSelectMode: SelectionMode = SelectionMode.Normal

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SessionItem>) {
        // The check is element-wise list equality. Because getData returns this same list, it also
        // stops items.clear() from emptying data before addAll reads it.
        if (items == data) return
        //allSelect data need select all when add
        if(multiSelectMode == SelectionMode.AllSelect){
            data.forEach {
                it.isSelected = true
            }
        }
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: List<SessionItem>) {
        // The footer is dropped first, so oldItemCount counts only real rows and the new page
        // lands directly after them.
        removeLoadingFooter()
        val oldItemCount = items.size

        //allSelect data need select all when add
        if(multiSelectMode == SelectionMode.AllSelect){
            data.forEach {
                it.isSelected = true
            }
        }
        items.addAll(data)
        // With 10 existing rows, row 9 is rebound with payload 1 and rows 10 onward are reported
        // as inserted. The payload-taking onBindViewHolder is not overridden here, so the row gets
        // a full bind.
        if (oldItemCount - 1 >= 0) {
            notifyItemChanged(oldItemCount - 1, 1)
        }
        notifyItemRangeInserted(oldItemCount, data.size)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSearchData(data: List<SessionItem>? = null) {
        if (items == data) return
        // Index 0 is kept as the search header slot and everything after it is dropped. With one
        // or zero items nothing is removed, and a null data argument leaves only that slot.
        if(items.size > 1){
            items.subList(1, items.size).clear()
            TLogger.debug(TAG, "setSearchData: ${items.size}")
        }
        data?.let {
            items.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun getData(): List<SessionItem> {
        return items
    }

    fun removeLoadingFooterAddNoMoreFooter() {
        if (items.isNotEmpty()) {
            val lastIndex = items.size - 1
            // This runs only when the last row is a loading footer, so a second call does nothing.
            // The replacement has a non-normal code, so the selection queries never see it.
            if (items[lastIndex].code == ItemType.TYPE_LOADING_FOOTER.code) {
                items[lastIndex] = SessionItem(SessionLogData(), false, "", ItemType.TYPE_NO_MORE_FOOTER.code)
                notifyItemChanged(lastIndex)
            }
        }
    }

    /**
     * pos comes from the clicked holder. Payload 1 limits the refresh to that one row.
     */
    private fun onItemSelected(selected: Boolean, pos: Int){
        items[pos].isSelected = selected
        notifyItemChanged(pos, 1)

        itemClickListener?.onSelectionChanged()
    }

    private fun removeLoadingFooter() {
        if (items.isNotEmpty()) {
            val lastIndex = items.size - 1

            if (items[lastIndex].code == ItemType.TYPE_LOADING_FOOTER.code) {
                items.removeAt(lastIndex)
                notifyItemRemoved(lastIndex)
            }
        }
    }



    /**
     * The three footer types share one layout and the two search header types share another. Any
     * unmatched code falls through to a normal session row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.TYPE_NO_MORE_FOOTER.code ||
            viewType == ItemType.TYPE_LOADING_FOOTER.code ||
            viewType == ItemType.TYPE_NO_SEARCH_RESULT.code
        ) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.footer_chat_session_layout, parent, false)
            FooterViewHolder(view)
        } else if (viewType == ItemType.TYPE_SEARCH_HEADER.code || viewType == ItemType.TYPE_SEARCH_KEYBOARD_HEADER.code) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.session_search_layout, parent, false)
            SearchViewHolder(view)
        } else if (viewType == ItemType.TYPE_SEARCH_ITEM.code) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_search_layout, parent, false)
            // getOrNull makes a click on a position that no longer exists do nothing.
            SearchItemViewHolder(view) { view, position ->
                items.getOrNull(position)?.let { itemClickListener?.onSearchItemClick(it.sessionData) }
            }
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_session_layout, parent, false)
            NormalItemViewHolder(view) { view, position ->
                if(multiSelectMode != SelectionMode.Normal){
                    // Unlike the search click, this indexes items directly, so the position must
                    // still be valid when the tap happens.
                    onItemSelected(!items[position].isSelected, position)
                }else{
                    itemClickListener?.onItemClick(items[position].sessionData)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].code
    }

    /**
     * TYPE_SEARCH_HEADER rows are never bound here. A keyboard header calls performClick on every
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ItemType.TYPE_NORMAL_ITEM.code) {
            (holder as NormalItemViewHolder).bind(position, items, multiSelectMode != SelectionMode.Normal)
        } else if (getItemViewType(position) == ItemType.TYPE_NO_MORE_FOOTER.code) {
            (holder as FooterViewHolder).bindNoMore()
        } else if (getItemViewType(position) == ItemType.TYPE_LOADING_FOOTER.code) {
            (holder as FooterViewHolder).bindLoading()
        } else if (getItemViewType(position) == ItemType.TYPE_SEARCH_ITEM.code) {
            (holder as SearchItemViewHolder).bind(position, items)
        } else if (getItemViewType(position) == ItemType.TYPE_NO_SEARCH_RESULT.code) {
            (holder as FooterViewHolder).bindNoSearchResult()
        } else if (getItemViewType(position) == ItemType.TYPE_SEARCH_KEYBOARD_HEADER.code) {
            (holder as SearchViewHolder).performClick()
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun multiSelect() {
        // Entering multi-select clears every flag, including any left over from AllSelect.
        multiSelectMode = SelectionMode.MultiSelect
        items.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()

        // The listener is notified here and on allSelect, but resetSelect does not notify it.
        itemClickListener?.onSelectionChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun allSelect() {
        multiSelectMode = SelectionMode.AllSelect
        items.forEach {
            it.isSelected = true
        }
        notifyDataSetChanged()

        itemClickListener?.onSelectionChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetSelect() {
        multiSelectMode = SelectionMode.Normal
        items.forEach {
            it.isSelected = false
        }

        notifyDataSetChanged()
    }

    /**
     * The code filter keeps header and footer rows out of the result. Null sessionIds are dropped,
     * so this list can be shorter than selectedCount.
     */
    fun getSelectedIds(): List<String> {
        return items.filter { it.isSelected && it.code == ItemType.TYPE_NORMAL_ITEM.code }
            .mapNotNull { it.sessionData.sessionId }
    }

    fun getUnSelectedIds(): List<String> {
        return items.filter { !it.isSelected && it.code == ItemType.TYPE_NORMAL_ITEM.code }
            .mapNotNull { it.sessionData.sessionId }
    }

    /**
     * The count is recomputed by a full scan on every read.
     */
    val selectedCount: Int get() {
        return items.filter { it.isSelected && it.code == ItemType.TYPE_NORMAL_ITEM.code }.size
    }

    val unSelectedCount: Int get() {
        return items.filter { !it.isSelected && it.code == ItemType.TYPE_NORMAL_ITEM.code }.size
    }

    val selectMode get() = multiSelectMode

    fun deleteData(sessionIds: List<String>) {
        // Each id is looked up again after earlier removals, so the indices stay current. Only the
        // first matching row per id is removed, and ids that are not found (index -1) are skipped.
        sessionIds.forEach { sessionId ->
            val index = items.indexOfFirst { it.sessionData.sessionId == sessionId }
            if (index in 0..<items.size) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    /**
     * Returns true when no session rows are present. For example, [search header, no-more footer]
     * gives true and [search header, normal row] gives false, while a lone no-more footer gives
     * false.
     */
    fun itemsIsEmpty(): Boolean {
        if (items.isEmpty()) return true

        val firstItemCode = items.first().code

        return when {
            // 如果只有一个item，并且是搜索头部或者加载更多，返回true
            items.size == 1 && (firstItemCode == ItemType.TYPE_SEARCH_HEADER.code || firstItemCode == ItemType.TYPE_LOADING_FOOTER.code) -> true

            // 如果有两个item，第一个是搜索头部，第二个是加载更多或者没有更多，返回true
            items.size == 2 && firstItemCode == ItemType.TYPE_SEARCH_HEADER.code &&
                    (items[1].code == ItemType.TYPE_NO_MORE_FOOTER.code || items[1].code == ItemType.TYPE_LOADING_FOOTER.code) -> true

            else -> false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearWithoutSearch () {
        // This trims the list the same way setSearchData does, but adds nothing back.
        if(items.size > 1){
            items.subList(1, items.size).clear()
            notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear () {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * onSelectionChanged fires after each tap toggle and after multiSelect or allSelect.
     * onItemClick fires only in Normal mode.
     */
    interface OnItemClickListener {
        fun onSelectionChanged()
        fun onItemClick(data: SessionLogData)
        fun onSearchItemClick(data: SessionLogData)
    }

    sealed class SelectionMode {
        object Normal : SelectionMode()
        object MultiSelect : SelectionMode()
        object AllSelect : SelectionMode()
    }

    companion object{
        const val TAG = "SessionLogGroupAdapter"
    }
}
