/*
 * Backs a RecyclerView of session rows kept in one SessionItem list, which also holds marker rows
 * whose code is a PersonCenterItemType code: loading footer, no-more footer or empty placeholder.
 * getItemViewType returns that code, and the create and bind methods branch on it. Pages arrive
 * through setData and addData. Deletions go through deleteData, which falls back to a single empty
 * placeholder once no rows remain. Clicks go to one OnItemClickListener.
 */
package com.aliyun.tongyi.personal.adapter

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.utils.CollectionUtils
import com.aliyun.tongyi.session.data.SessionItem
import com.aliyun.tongyi.utils.ViewUtil

class SessionLogGroupPersonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TAG = "SessionLogGroupPersonAdapter"
    }

    /**
     * Rows in display order, so an index here is the adapter position; marker rows sit alongside
     * real sessions.
     */
    private var items: MutableList<SessionItem> = mutableListOf()

    private var itemClickListener: OnItemClickListener? = null

    /**
     * Replaces every row with data, marker rows included, and redraws the whole list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SessionItem>) {
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appends a page. A trailing loading footer is dropped first so the new rows follow the last
     * real row; that row is then rebound with payload 1 and the new range is inserted. Example: 10
     * sessions plus a footer become 10, row 9 is changed and data.size rows are inserted from 10.
     */
    fun addData(data: List<SessionItem>) {
        removeLoadingFooter()
        val itemCount = items.size
        this.items.addAll(data)
        if (itemCount - 1 >= 0) {
            notifyItemChanged(itemCount-1, 1)
        }
        notifyItemRangeInserted(itemCount, data.size)
    }

    /**
     * True when data equals the first data.size rows under SessionItem equality; an empty data is
     * always a prefix.
     */
    fun isPrefixOf(data: List<SessionItem>): Boolean {
        if (data.size > items.size) {
            // 如果传入的列表比当前列表长，则不可能是前缀
            return false
        }
        // 使用take函数获取当前列表的前n个元素，然后与传入的列表进行比较
        return items.take(data.size) == data
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it send no change
     * notifications.
     */
    fun getData(): MutableList<SessionItem> {
        return items
    }



    fun setSessionId(sessionId: String) {
        // Rows are highlighted only when the list is non-empty and its first row is a different
        // session; otherwise every row is deselected. Example: for ids [a, b, c], sessionId b
        // marks only b, while sessionId a marks none.
        if (!CollectionUtils.isEmpty(items) && items[0].sessionData.sessionId != sessionId) {
            items.forEach() {
                it.isSelected = it.sessionData.sessionId == sessionId
            }
        } else {
            for (i in 0..<items.size) {
                items.get(i).isSelected = false
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Removes the first row matching each id and skips ids that are not present. After each
     * removal the rows from index onward are rebound so their click listeners, which capture
     * position at bind time, point at the right items.
     */
    fun deleteData(sessionIds: List<String>) {
        sessionIds.forEach() {
            var index: Int = items.indexOfFirst {
                item -> item.sessionData.sessionId == it
            }
            if (index >= 0 && index < items.size) {
                items.removeAt(index)
                notifyItemRemoved(index)
                // 调用这个方法以确保剩余项目的位置信息得到更新
                notifyItemRangeChanged(index, items.size)
            }
        }
        removeNoMoreFooter()
    }

    /**
     * If the no-more footer is the only row left, it is removed too; emptyList runs in either
     * case.
     */
    private fun removeNoMoreFooter() {
        if (items.isNotEmpty() && items.size == 1 && items[0].code == PersonCenterItemType.TYPE_NO_MORE_FOOTER.code ) {
            items.removeAt(0)
            notifyItemRemoved(0)
        }
        emptyList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun emptyList() {
        if (items.isEmpty()) {
            val emptyItems = mutableListOf<SessionItem>()
            emptyItems.add(SessionItem(SessionLogData(), false, "",
                PersonCenterItemType.TYPE_EMPTY_ITEM.code))
            items.clear()
            items.addAll(emptyItems)
            notifyDataSetChanged()
        }
    }

    /**
     * Turns a trailing loading footer into a no-more footer at the same position; does nothing
     * when the list is empty or ends with any other row.
     */
    fun removeLoadingFooterAddNoMoreFooter() {
        if (items.isNotEmpty() && items[items.size-1].code == PersonCenterItemType.TYPE_LOADING_FOOTER.code ) {
            val lastIndex = items.size -1
            items[lastIndex] = SessionItem(SessionLogData(), false, "",
                PersonCenterItemType.TYPE_NO_MORE_FOOTER.code)
            notifyItemChanged(lastIndex)
        }
    }

    /**
     * Removes only a loading footer in the last position; addData calls this before appending.
     */
    private fun removeLoadingFooter() {
        if (items.isNotEmpty() && items[items.size-1].code == PersonCenterItemType.TYPE_LOADING_FOOTER.code ) {
            val lastIndex = items.size -1
            items.removeAt(lastIndex)
            notifyItemRemoved(lastIndex)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both footer codes share one layout and holder; onBindViewHolder decides which state it
        // shows.
        if (viewType == PersonCenterItemType.TYPE_NO_MORE_FOOTER.code  || viewType == PersonCenterItemType.TYPE_LOADING_FOOTER.code) {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.footer_person_chat_session_layout, parent, false)
            return FooterPersonViewHolder(itemView)
        } else if (viewType ==PersonCenterItemType.TYPE_EMPTY_ITEM.code ) {
           // The empty view's button forwards to onCreateSessionClick.
           val emptyView =  ViewUtil.getErrorView(parent.context,
                R.drawable.ic_empty_session,
                R.string.no_data,
                R.string.record_important_information_for_you,
                R.string.btn_new_session
            ) {
               itemClickListener?.onCreateSessionClick()
            }
            // Fills the parent, with getDp(200) of bottom padding, so the centered view sits above
            // the middle.
            val emptyLayout = FrameLayout(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                setPadding(0, 0, 0, getDp(200))
            }

            emptyLayout.addView(emptyView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            ))
            return  EmptyViewHolder(emptyLayout)
        } else {
            // Any other code, TYPE_NORMAL_ITEM included, gets a normal session row.
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_chat_session_person_layout, parent, false)
            return NormalPersonItemViewHolder(itemView)
        }

    }


    /**
     * The stored code is the view type, so it must be a PersonCenterItemType code for
     * onCreateViewHolder to pick the intended holder.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].code

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >=0 && position < items.size) {
            if (getItemViewType(position) ==PersonCenterItemType.TYPE_NORMAL_ITEM.code ) {
                val personHolder = holder as NormalPersonItemViewHolder
                personHolder.bind(position, items)

                // Both listeners capture position at bind time and read items[position] when they
                // fire.
                holder.itemView.setOnClickListener {
                    itemClickListener?.onItemClick(items[position].sessionData)
                }

                holder.itemView.setOnLongClickListener {
                    // A selected row is rebound before the listener runs, and the long press is
                    // always consumed, whatever the listener returns.
                    if (items[position].isSelected) {
                        notifyItemChanged(position)
                    }
                    itemClickListener?.onItemLongClick(holder.itemView, items[position].sessionData)
                    true
                }
            } else if (getItemViewType(position) ==  PersonCenterItemType.TYPE_NO_MORE_FOOTER.code ) {
                val noMoreHolder = holder as FooterPersonViewHolder
                noMoreHolder.bindNoMore()
            } else if (getItemViewType(position) ==  PersonCenterItemType.TYPE_LOADING_FOOTER.code ) {
                val loadingHolder = holder as FooterPersonViewHolder
                loadingHolder.bindLoading()
            }
        }
    }



    override fun getItemCount(): Int {
        return items.size
    }


    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    interface OnItemClickListener {
        fun onItemClick(data: SessionLogData)

        fun onItemLongClick(view: View, data: SessionLogData) : Boolean

        /**
         * Default does nothing; only the empty view's button calls it.
         */
        fun onCreateSessionClick() {}
    }

}
