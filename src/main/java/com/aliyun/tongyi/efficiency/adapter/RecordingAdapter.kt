/*
 * Holds the live transcript lines shown in the list. setData replaces them by computing a DiffUtil
 * diff off the main thread, then swapping the list and dispatching changes on the main thread.
 * Only one update runs at a time, because each call cancels the job started by the previous one.
 * isSmallThanLast lets callers compare a candidate message with the current last row before
 * submitting it.
 */
package com.aliyun.tongyi.efficiency.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.efficiency.idl.RecordingMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var updateJob: Job? = null

    /**
     * Backing list read by getItemCount and onBindViewHolder. setData replaces its contents on the
     * main thread.
     */
    internal val mDataList: MutableList<RecordingMessage> = mutableListOf()

    /**
     * Fifteen avatar drawables. RecordingViewHolder picks one by speaker uid, wrapping around
     * after the fifteenth.
     */
    private val avatarResources: Array<Int> = arrayOf(
        R.drawable.speaker_avatar1,
        R.drawable.speaker_avatar2,
        R.drawable.speaker_avatar3,
        R.drawable.speaker_avatar4,
        R.drawable.speaker_avatar5,
        R.drawable.speaker_avatar6,
        R.drawable.speaker_avatar7,
        R.drawable.speaker_avatar8,
        R.drawable.speaker_avatar9,
        R.drawable.speaker_avatar10,
        R.drawable.speaker_avatar11,
        R.drawable.speaker_avatar12,
        R.drawable.speaker_avatar13,
        R.drawable.speaker_avatar14,
        R.drawable.speaker_avatar15,
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recording_message, parent, false)
        return RecordingViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * A null item counts as smaller, and an empty list never does. It returns false only when the
     * item's translation is at least as long as the last row's and its message plus stash text is
     * strictly longer. For example, if last is "ab"+"c" (3 chars) and item is "abcd"+"" (4) with
     * equal translations, the result is false.
     */
    fun isSmallThanLast(item: RecordingMessage?): Boolean {
        if (item == null)
            return true
        val last = mDataList.lastOrNull() ?: return false
        val sumA = item.message + item.stashText
        val sumB = last.message + last.stashText
        if (item.transMessage.length >= last.transMessage.length &&
            sumA.length > sumB.length
        ) {
            return false
        }
        return true
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions are skipped rather than indexing mDataList.
        if (position >= 0 && position < mDataList.size) {
            (holder as RecordingViewHolder).bind(mDataList[position], avatarResources)
        }
    }

    fun setData(
        data: List<RecordingMessage>,
        onUpdate: (() -> Unit)? = null
    ) {
        // 取消上一次更新，后台计算差异后在主线程刷新列表
        updateJob?.cancel()
        // The diff runs on the Default dispatcher so large lists don't block the UI. It compares
        // the current mDataList with the incoming data.
        updateJob = CoroutineScope(Dispatchers.Default).launch {
            val diffResult = DiffUtil.calculateDiff(RecordingDiffCallback(mDataList, data))
            withContext(Dispatchers.Main) {
                // The list must hold the new data before dispatchUpdatesTo. RecyclerView reads
                // item counts and binds rows while it handles the notifications, and they must
                // match the diff.
                mDataList.clear()
                mDataList.addAll(data)
                diffResult.dispatchUpdatesTo(this@RecordingAdapter)
                // Invoked only after the list and the change notifications are applied, so the
                // callback sees the updated rows.
                onUpdate?.invoke()
            }
        }
    }

}
