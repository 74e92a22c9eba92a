/*
 * Binds background-music items to list rows and keeps at most one row marked as selected. A row
 * click updates the stored selection id, redraws only the old and new rows, and then reports the
 * click. Edit, volume and long-press events are forwarded as they happen, through callback fields
 * that can be replaced at any time. A null callback makes its event a no-op.
 */
package com.talvovex.home.detail.preview.bgm

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bririlin.aistudio.bgm.model.BGMItemModel
import com.bririlin.skbase.OnVibrateClickListener

/**
 * Keeps at most one selected row, tracked by the track's id rather than by position.
 */
class ASBgmListAdapter(context: Context) : 
    com.talvovex.xlist.XRecyclerViewAdapter<ASBgmAudioListItemView, BGMItemModel>(context) {

    private var itemClickCallback: ((Int, BGMItemModel) -> Unit)? = null
    private var editClickCallback: ((BGMItemModel) -> Unit)? = null
    private var volumeClickCallback: ((BGMItemModel) -> Unit)? = null
    private var longPressCallback: ((View, BGMItemModel) -> Unit)? = null
    /**
     * A null value means nothing is selected. Each bind compares this value with item.id to decide
     * the highlight.
     */
    private var selectedBgmId: String? = null

    fun getSelectedBgmId(): String? {
        return selectedBgmId
    }

    fun getItemClickCallback(): ((Int, BGMItemModel) -> Unit)? {
        return itemClickCallback
    }

    fun getEditClickCallback(): ((BGMItemModel) -> Unit)? {
        return editClickCallback
    }

    fun getVolumeClickCallback(): ((BGMItemModel) -> Unit)? {
        return volumeClickCallback
    }

    fun getLongPressCallback(): ((View, BGMItemModel) -> Unit)? {
        return longPressCallback
    }

    fun setItemClickCallback(callback: ((Int, BGMItemModel) -> Unit)?) {
        this.itemClickCallback = callback
    }

    fun setEditClickCallback(callback: ((BGMItemModel) -> Unit)?) {
        this.editClickCallback = callback
    }

    fun setVolumeClickCallback(callback: ((BGMItemModel) -> Unit)?) {
        this.volumeClickCallback = callback
    }

    /**
     * This only stores the id and triggers no redraw. Rows show the new state on their next bind.
     */
    fun setSelectedBgmId(bgmId: String?) {
        this.selectedBgmId = bgmId
    }

    /**
     * Only the previously selected row is redrawn, found by id. Nothing is redrawn if there was no
     * selection or that id is no longer in the list.
     */
    fun clearSelection() {
        val previousSelectedId = selectedBgmId
        selectedBgmId = null
        if (previousSelectedId != null) {
            val position = dataList?.indexOfFirst { it.id == previousSelectedId } ?: -1
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    private var deleteCallback: ((BGMItemModel) -> Unit)? = null

    fun getDeleteCallback(): ((BGMItemModel) -> Unit)? {
        return deleteCallback
    }

    fun setDeleteCallback(callback: ((BGMItemModel) -> Unit)?) {
        this.deleteCallback = callback
    }

    fun setLongPressCallback(callback: ((View, BGMItemModel) -> Unit)?) {
        this.longPressCallback = callback
    }

    override fun onBindItemView(position: Int, itemView: ASBgmAudioListItemView) {
        if (itemView.layoutParams == null) {
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val lp = itemView.layoutParams
        // The width is forced to MATCH_PARENT even when a recycled view arrives with other params.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        val item = getItem(position) ?: return
        // The row is drawn as selected only when its id equals the stored selection id.
        itemView.bind(item, item.id == selectedBgmId)

        // Listeners are replaced on every bind, so each one captures the item from this bind; the
        // row's current position is looked up when it is clicked.
        itemView.setOnClickListener(object : OnVibrateClickListener() {
            override fun onVibrateClick(v: View) {
                // The lookup is by identity, so it returns -1 once this object has left the list.
                // The click is then ignored and the selection stays unchanged.
                val position = dataList?.indexOfFirst { it === item } ?: -1
                if (position < 0) return
                // Example: "a" is selected at row 0 and "b" is clicked at row 3. The selection
                // becomes "b", and rows 0 and 3 are redrawn. Clicking an already selected row
                // redraws only that row.
                val prevSelected = getSelectedBgmId()
                setSelectedBgmId(item.id)
                
                // Refresh the previously selected row so its highlight is cleared
                if (prevSelected != null && prevSelected != item.id) {
                    val prevPosition = dataList?.indexOfFirst { it.id == prevSelected } ?: -1
                    if (prevPosition >= 0) {
                        notifyItemChanged(prevPosition)
                    }
                }
                
                notifyItemChanged(position)
                
                // The callback receives the position found at click time, not the position from
                // the bind.
                getItemClickCallback()?.invoke(position, item)
            }
        })

        // Each callback field is read when the event fires, so replacing a callback takes effect
        // on rows that are already bound.
        itemView.setOnEditClick {
            editClickCallback?.invoke(item)
        }

        itemView.setOnVolumeClick {
            volumeClickCallback?.invoke(item)
        }

        itemView.setOnLongPressForDelete { view ->
            longPressCallback?.invoke(view, item)
        }
    }

    override fun onCreateItemView(viewType: Int): ASBgmAudioListItemView {
        // mContext is the context held by the base adapter.
        return ASBgmAudioListItemView(mContext)
    }

    fun removeItem(data: BGMItemModel) {
        // Matched by equality, not by id, so only the first equal entry is removed. A selection
        // pointing at the removed item is cleared so no stale id remains.
        val position = dataList?.indexOf(data) ?: -1
        // A failed match (-1) leaves the list, the selection and the notifications untouched.
        if (position >= 0) {
            dataList?.removeAt(position)
            if (selectedBgmId == data.id) {
                selectedBgmId = null
            }
            notifyItemRemoved(position)
        }
    }
}
