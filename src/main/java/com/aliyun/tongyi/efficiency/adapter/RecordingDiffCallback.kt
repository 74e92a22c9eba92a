/*
 * Tells DiffUtil how two snapshots of transcript lines relate. Rows are matched by pi, and a
 * matched row is redrawn only when one of its displayed fields differs.
 */
package com.aliyun.tongyi.efficiency.adapter

import androidx.recyclerview.widget.DiffUtil

import com.aliyun.tongyi.efficiency.idl.RecordingMessage

class RecordingDiffCallback(
    private val oldList: List<RecordingMessage>,
    private val newList: List<RecordingMessage>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is pi alone. Two rows with equal pi are treated as the same line even if their
        // text changed, which lets DiffUtil report a change instead of a remove plus insert.
        return oldList[oldItemPosition].pi == newList[newItemPosition].pi
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // Covers every field RecordingViewHolder displays. When speakerInfo is null on both sides,
        // its three fields compare equal.
        return oldItem.stashText == newItem.stashText &&
                oldItem.transMessage == newItem.transMessage &&
                oldItem.message == newItem.message &&
                oldItem.speakerInfo?.name == newItem.speakerInfo?.name &&
                oldItem.speakerInfo?.uid == newItem.speakerInfo?.uid &&
                oldItem.speakerInfo?.time == newItem.speakerInfo?.time
    }

}
