/*
 * Shows a list of Record items with one row type, RecordViewHolder. The adapter keeps its own copy
 * of the records, the edit-mode flag and the click listener, and passes all three to each bind
 * along with a per-position bottom-padding flag. Every change calls notifyDataSetChanged, so all
 * visible rows rebind.
 */
package com.aliyun.tongyi.realtimerecording.mainpage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.realtimerecording.idl.Record

class RecordsListAdapter(
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setData copies into this list, so later changes to the caller's list are not seen until
     * setData is called again.
     */
    private val mDataList: MutableList<Record> = mutableListOf()
    private var mOnItemClickListener: OnItemClickListener? = null
    private var isEditMode: Boolean = false

    // 接口定义，用于处理点击事件
    interface OnItemClickListener {
        fun onItemClick(record: Record)
        fun onItemDelete(record: Record)
        fun onItemRename(record: Record, newTitle: String, callback: (isSuccess: Boolean) -> Unit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_record, parent, false)
        return RecordViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside the list leave the holder unbound.
        if (position >= 0 && position < mDataList.size) {
            val record: Record = mDataList[position]
            (holder as RecordViewHolder).bind(record, mOnItemClickListener, isEditMode, needBottomPadding(position, mDataList.size))
        }
    }

    fun renameRecord(taskId: String, recordTitle: String) {
        // Only the first record with a matching taskId is renamed. If none matches, nothing
        // changes and no refresh happens.
        mDataList.find { it.taskId == taskId }?.apply {
            this.recordTitle = recordTitle
            notifyDataSetChanged()
        }
    }

    fun needBottomPadding(position: Int, total: Int): Boolean {
        // With an even total, the last two positions get padding; with an odd total, only the last
        // does. For example, total 6 pads positions 4 and 5, and total 5 pads only 4.
        return if (total % 2 == 0) {
            position == total - 1 || position == total - 2
        } else {
            position == total - 1
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun setData(data: List<Record>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }

    fun setEditMode(isEditMode: Boolean) {
        // Rebinding every row switches all holders between the selection and menu behaviour at
        // once.
        this.isEditMode = isEditMode
        notifyDataSetChanged()
    }


    fun isEditMode(): Boolean {
        return isEditMode
    }
}
