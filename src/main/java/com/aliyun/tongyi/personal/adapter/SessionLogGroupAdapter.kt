/*
 * Shows chat sessions in a RecyclerView, grouping consecutive rows that share a date category into
 * one visual card by picking each row's background and padding from its neighbours' categories.
 * Sessions are wrapped in SessionItem entries kept in a single mutable list. setData replaces that
 * list and updateData appends a page to it. A trailing sentinel entry whose code is "footer"
 * renders either a loading animation or a no-more-data text. In multi-select mode a click toggles
 * a row's selection instead of opening the session, and each change is reported through
 * OnItemClickListener.onSelectionChanged.
 */
package com.aliyun.tongyi.personal.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SessionData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils

class SessionLogGroupAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by setNoMoreData and read only when the footer row is bound; only clearFooter clears it
     * again.
     */
    private var noMoreData = false
    /**
     * Holds the real session rows plus at most one trailing footer sentinel; getItemCount and the
     * view types are read directly from it.
     */
    private var items: MutableList<SessionItem> = ArrayList<SessionItem>()

    /**
     * sessionDate holds the category string from TimeUtils.timeFormatCategory and is what the
     * grouping compares; code is empty for real rows and CODE_FOOTER for the sentinel.
     */
    data class SessionItem(
        val sessionData: SessionData,
        var isSelected: Boolean = false,
        val sessionDate: String, // 会话日期
        val code: String = ""
    )


    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<SessionData>) {
        if (items == data)
            return
        // Any footer is dropped along with the old rows, and every selection flag starts false; a
        // full redraw is used because any row's group shape may change.
        items.clear()
        this.items.addAll(data.map {
            SessionItem(it, false,  TimeUtils.timeFormatCategory(it.modifiedTime))
        })
        notifyDataSetChanged()
    }

    fun updateData(data: List<SessionData>) {
        // The footer comes off first so the new page is appended after the last real row rather
        // than after the sentinel.
        removeLoadingFooter()
        val oldSize = items.size
        items.addAll(data.map {
            SessionItem(it, false,  TimeUtils.timeFormatCategory(it.modifiedTime))
        })
        // The old last row is rebound because its shape can change, e.g. a SINGLE row whose date
        // matches the first new row becomes HEADER; with 20 rows and 10 new ones, row 19 is
        // rebound and rows 20 to 29 are inserted.
        if (oldSize - 1 >= 0) {
            notifyItemChanged(oldSize - 1, 1)
        }
        notifyItemRangeInserted(oldSize, data.size)
    }

    /**
     * Returns the backing list itself, so the caller sees every later change to it.
     */
    fun getData(): List<SessionItem> {
        return items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.recyclerview_refresh_footer, parent, false)
            return FooterViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_session_layout, parent, false)
        // The position comes from bindingAdapterPosition at click time; multi-select mode toggles
        // that row, otherwise the session is handed to the listener.
        return ItemViewHolder(view) { _, position ->
            if (isMultiSelectMode)
                onItemSelected(!items[position].isSelected, position)
            else
                itemClickListener?.onItemClick(items[position].sessionData)

        }
    }

    override fun getItemViewType(position: Int): Int {
        // The view type depends only on the sentinel code, never on the session contents.
        return if (items[position].code == CODE_FOOTER) TYPE_FOOTER else TYPE_ITEM
    }

    /**
     * Switched on by multiSelect and off by resetSelect; it decides checkbox visibility in
     * onBindViewHolder and how clicks are routed.
     */
    private var isMultiSelectMode: Boolean = false
    /**
     * Updates the flag, rebinds only that row, then notifies the listener so it can query
     * getSelectedCount or getSelectedData.
     */
    private fun onItemSelected(selected: Boolean, pos: Int) {
        items[pos].isSelected = selected
        notifyItemChanged(pos, 1)
        itemClickListener?.onSelectionChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ITEM) {
            val itemHolder = holder as ItemViewHolder
            val itemData = items[position]
            itemHolder.itemIcon.setImageResource(getIcon(itemData.sessionData.summaryType))
            itemHolder.itemText.text = itemData.sessionData.summary
            itemHolder.cellphoneTimeText.text = TimeUtils.timeFormatHourMin(itemData.sessionData.modifiedTime)
            itemHolder.itemSelectCb.visibility = if (isMultiSelectMode) View.VISIBLE else View.GONE
            itemHolder.itemSelectCb.setImageResource(if (itemData.isSelected) R.drawable.btn_exclusive_select else R.drawable.btn_exclusive_unselect)
            // The 1 dp inset is applied on the sides where the border drawable sits; the 16 dp
            // inner padding goes on top only for rows that start a group, and on the bottom for
            // every shape.
            var paddingError: Int = UiKitUtils.dp2px(itemHolder.itemView.context, 1f)
            var chatPadding: Int = UiKitUtils.dp2px(itemHolder.itemView.context, 16f)
            // Every branch sets all backgrounds and paddings because recycled holders may have
            // been bound earlier to a row with a different shape.
            when (judgeItemPosition(position)) {
                ITEM_TYPE_HEADER -> {
                    itemHolder.itemView.setBackgroundResource(R.drawable.bg_item_chat_header_border)
                    itemHolder.itemView.setPadding(paddingError, paddingError, paddingError, 0)
                    itemHolder.itemOuterBackground.setBackgroundResource(R.drawable.bg_item_chat_header_outer)
                    itemHolder.itemInnerBackground.setBackgroundResource(R.drawable.bg_item_chat_header_inner)
                    itemHolder.itemInnerBackground.setPadding(0, chatPadding, 0, chatPadding)
                }
                ITEM_TYPE_FOOTER -> {
                    itemHolder.itemView.setBackgroundResource(R.drawable.bg_item_chat_footer_border)
                    itemHolder.itemView.setPadding(paddingError, 0, paddingError, paddingError)
                    itemHolder.itemOuterBackground.setBackgroundResource(R.drawable.bg_item_chat_footer_outer)
                    itemHolder.itemInnerBackground.setBackgroundResource(R.drawable.bg_item_chat_footer_inner)
                    itemHolder.itemInnerBackground.setPadding(0, 0, 0, chatPadding)
                }
                ITEM_TYPE_SINGLE -> {
                    itemHolder.itemView.setBackgroundResource(R.drawable.bg_item_chat_single)
                    itemHolder.itemView.setPadding(paddingError, paddingError, paddingError, paddingError)
                    itemHolder.itemOuterBackground.background = null
                    itemHolder.itemInnerBackground.background = null
                    itemHolder.itemInnerBackground.setPadding(0, chatPadding, 0, chatPadding)
                }
                else -> {
                    itemHolder.itemView.setBackgroundResource(R.drawable.bg_item_chat_normal)
                    itemHolder.itemView.setPadding(paddingError, paddingError, paddingError, paddingError)
                    itemHolder.itemOuterBackground.background = null
                    itemHolder.itemInnerBackground.background = null
                    itemHolder.itemInnerBackground.setPadding(0, 0, 0, chatPadding)
                }
            }
        } else {
            val footerHolder = holder as FooterViewHolder
            // The footer shows exactly one of the no-more text or the running animation.
            if (noMoreData) {
                footerHolder.noMoreText.visibility = View.VISIBLE
                footerHolder.lottieView.visibility = View.GONE
            } else {
                footerHolder.noMoreText.visibility = View.GONE
                footerHolder.lottieView.visibility = View.VISIBLE
                footerHolder.lottieView.playAnimation()
            }
        }

    }


    /**
     * Child views are looked up once per holder; a click listener is attached only when a callback
     * is given.
     */
    class ItemViewHolder(itemView: View, itemClick: ((View, Int) -> Unit)?) : RecyclerView.ViewHolder(itemView) {
        val itemIcon: ImageView = itemView.findViewById(R.id.session_icon)
        val itemText: TextView = itemView.findViewById(R.id.session_text)
        val itemOuterBackground: View = itemView.findViewById<View>(R.id.outer_background)
        val itemInnerBackground: View = itemView.findViewById<View>(R.id.inner_background)
        val cellphoneTimeText: TextView = itemView.findViewById(R.id.cellphone_time)
        val itemSelectCb: ImageView = itemView.findViewById(R.id.btn_exclusive)

        init {
            itemClick?.let {
                itemView.setOnClickListener {  itemClick.invoke(itemView, this@ItemViewHolder.bindingAdapterPosition)}
            }
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Adding is skipped when the last entry is already the footer, so repeated calls keep a single
     * sentinel.
     */
    fun addLoadingFooter() {
        if (items.lastOrNull()?.code == CODE_FOOTER) return
        val loadingFooter = SessionItem(SessionData(), code = CODE_FOOTER, sessionDate = "")
        items.add(loadingFooter)
        notifyItemInserted(items.size - 1)
        TLogger.debug(TAG, "addLoadingFooter${items.size}")
    }

    /**
     * Nothing is removed unless the last entry is the footer.
     */
    private fun removeLoadingFooter() {
        if (items.lastOrNull()?.code != CODE_FOOTER) return
        val footerIndex = items.size - 1
        items.removeAt(footerIndex)
        notifyItemRemoved(footerIndex)
        TLogger.debug(TAG, "removeLoadingFooter${items.size}")
    }

    /**
     * Acts only when the footer is the sole entry left after deletions; once removeLoadingFooter
     * has run the list is empty, so the inner size check fails and only the noMoreData reset takes
     * effect.
     */
    private fun clearFooter() {
        if (items.size == 1) {
            if (items[0].code == CODE_FOOTER) {
                removeLoadingFooter()
                if (noMoreData) {
                    noMoreData = false
                    if (items.size > 0) {
                        items.removeAt(0)
                        notifyItemRemoved(0)
                    }
                }
            }
        }
    }

    /**
     * The flag is set before the early return so that an existing footer shows the no-more text
     * the next time it is bound.
     */
    fun setNoMoreData() {
        noMoreData = true
        if (items.lastOrNull()?.code == CODE_FOOTER) return
        val loadingFooter = SessionItem(SessionData(), code = CODE_FOOTER, sessionDate = "")
        items.add(loadingFooter)
        notifyItemChanged(items.size - 1, 1)
    }
    class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val noMoreText: TextView = itemView.findViewById(R.id.refresh_no_more)
        val lottieView: LottieAnimationView = itemView.findViewById(R.id.lottie_view)
    }

    /**
     * A null or unrecognised summaryType falls back to the message icon.
     */
    private fun getIcon(type: String?): Int {
        if (type == null) {
            return R.drawable.ic_message
        }
        return when (type) {
            "voice_chat" -> R.drawable.ic_phone
            "ai_note" -> R.drawable.ic_edit
            "file" -> R.drawable.ic_doc
            "image" -> R.drawable.ic_picture
            "video", "dance_king" -> R.drawable.ic_video
            else -> R.drawable.ic_message
        }
    }

    // 判断某个item位于组中的位置: 是中间/上面/下面/单独
    private fun judgeItemPosition(curIndex: Int): Int {
        // An out-of-range index yields 0, the same value as ITEM_TYPE_NORMAL.
        if (curIndex < 0 || curIndex >= items.size ) return 0 // 超范围

        val curItem = items[curIndex]

        val prevItemGroupDate = if (curIndex > 0) {
            items[curIndex - 1].sessionDate
        } else null

        val nextItemGroupDate =  if (curIndex < items.size - 1) {
            items[curIndex + 1].sessionDate
        } else null

        // A missing neighbour is null, so it never equals the row's date; for dates [A, A, B], row
        // 0 is HEADER, row 1 is FOOTER and row 2 is SINGLE.
        return if (prevItemGroupDate != curItem.sessionDate && nextItemGroupDate != curItem.sessionDate) {
            ITEM_TYPE_SINGLE
        } else if (prevItemGroupDate != curItem.sessionDate) {
            ITEM_TYPE_HEADER
        } else if (nextItemGroupDate != curItem.sessionDate) {
            ITEM_TYPE_FOOTER
        } else {
            ITEM_TYPE_NORMAL
        }
    }


    interface OnItemClickListener {
        fun onItemClick(data: SessionData)

        fun onSelectionChanged()
    }

    private var itemClickListener: OnItemClickListener? = null


    fun setItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Entering the mode clears any earlier selection and redraws every row so the checkboxes
     * appear.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun multiSelect() {
        isMultiSelectMode = true
        items.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetSelect(resetMultiSelectMode: Boolean = true) {
        if (resetMultiSelectMode) {
            isMultiSelectMode = false
        }
        items.forEach {
            it.isSelected = false
        }
        notifyDataSetChanged()
    }

    /**
     * Results follow list order, and only rows whose flag is set are returned.
     */
    fun getSelectedData(): List<SessionData> {
        return items.filter {
            it.isSelected
        }.map {
            it.sessionData
        }
    }

    fun getSelectedCount(): Int {
        return items.filter {
            it.isSelected
        }.size
    }

    /**
     * Each id is looked up again after the previous removals, so indices stay current; ids that
     * are not found give -1 and are skipped.
     */
    fun deleteData(sessionIds: List<String>) {
        sessionIds.forEach { sessionId ->
            val index = items.indexOfFirst { it.sessionData.sessionId == sessionId }
            if (index in items.indices) {
                items.removeAt(index)
                notifyItemRemoved(index)
            }
        }
        clearFooter()
    }

    fun itemsIsEmpty() = items.isEmpty()

    companion object {

        // These are RecyclerView view types, kept apart from the ITEM_TYPE_* group-shape values
        // returned by judgeItemPosition.
        private const val TYPE_ITEM = 1000
        private const val TYPE_FOOTER = 1001

        // 会话聊天组分类
        const val ITEM_TYPE_NORMAL = 0
        const val ITEM_TYPE_HEADER = 1
        const val ITEM_TYPE_FOOTER = 2
        const val ITEM_TYPE_SINGLE = 3

        // This code marks the sentinel row, which is recognised by its code rather than by its
        // session data.
        private const val CODE_FOOTER = "footer"
        val TAG = SessionLogGroupAdapter::class.java.simpleName
    }
}
