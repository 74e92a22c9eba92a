/*
 * Shows a list of Record rows from a private copy that setData replaces wholesale. Each row uses
 * the single item_record layout and is given the click listener that is current when it is bound.
 */
package com.aliyun.tongyi.efficiency.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.idl.Record

class RecordsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * setData empties and refills this list, so later changes to the caller's list are not seen
     * here.
     */
    private val mDataList: MutableList<Record> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.item_record, parent, false)
        return RecordViewHolder(view)
    }

    override fun getItemCount(): Int = mDataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A stale position outside the list leaves the row unbound instead of throwing.
        if (position in 0 until mDataList.size) {
            (holder as RecordViewHolder).bind(mDataList[position], mOnItemClickListener)
        }
    }

    /**
     * Rows that are already bound keep the listener they were given until they are rebound.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.mOnItemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(record: Record)
    }

    fun setData(data: List<Record>) {
        mDataList.clear()
        mDataList.addAll(data)
        notifyDataSetChanged()
    }
}
