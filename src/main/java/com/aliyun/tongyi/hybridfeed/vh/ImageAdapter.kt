/*
 * Feeds a RecyclerView of generated images and keeps the item list, one width:height ratio and one
 * progress percentage that every bound row shows. setData diffs new items against the previous
 * list. The ratio and progress setters rebind all rows only when their value changes.
 * onBindViewHolder passes the current ratio, progress and item to each ImageViewHolder, then wires
 * click, long-click and touch handlers that read the row's live position when the event happens.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem
import com.aliyun.tongyi.hybridfeed.util.NoHorizontalScrollTouchListener

import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min

class ImageAdapter : RecyclerView.Adapter<ImageViewHolder>() {
    private var imageList: MutableList<NativeText2ImagePluginResultItem> = mutableListOf()
    private var listener: ((View, Int) -> Unit)? = null
    private var listenerLong: ((View, Int) -> Unit)? = null
    private var progress: Int? = null
    private var widthRatio = "1"
    private var heightRatio = "1"

    fun setRatio(widthRatio: String, heightRatio: String) {
        if (this.widthRatio == widthRatio && this.heightRatio == heightRatio) return
        this.widthRatio = widthRatio
        this.heightRatio = heightRatio
        notifyDataSetChanged()
    }

    fun updateProgress(runTime: Int, totalTime: Int) {
        // Capped at 99 so the text never shows completion; for example, 30 of 120 gives 25. A zero
        // totalTime yields Infinity, shown as 99, or NaN when runTime is also zero, shown as 0.
        val percent = min(99, (runTime.toFloat() / totalTime * 100).toInt())
        if (progress == null || percent != progress) {
            progress = percent
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    fun setOnItemLongClickListener(listener: (View, Int) -> Unit) {
        this.listenerLong = listener
    }

    fun setData(images: List<NativeText2ImagePluginResultItem>) {
        // The old list is copied before it is cleared so the diff compares the previous contents,
        // and updates are dispatched only after the new items are in place so the counts match.
        val diffResult = DiffUtil.calculateDiff(ImageDiffCallback(imageList.toList(), images))
        imageList.clear()
        imageList.addAll(images)
        diffResult.dispatchUpdatesTo(this)
    }

    fun getData(): List<NativeText2ImagePluginResultItem> {
        return imageList.toList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_native_text2image_image, parent, false)
        return ImageViewHolder(itemView, widthRatio, heightRatio)
    }

    override fun getItemCount(): Int = imageList.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(widthRatio, heightRatio, progress, imageList[position])

        holder.itemView.setOnClickListener {
            // Reads the position at click time rather than the bound one, since rows can move
            // after binding; NO_POSITION means the row is being removed.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.invoke(it, currentPosition)
            }
        }

        // Replaces the shared reference on every bind; the touch handler below stores a copy of
        // each ACTION_DOWN event there before delegating.
        NativeText2ImageVH.motionEvent = AtomicReference()
        val noHorizontalScrollTouchListener = NoHorizontalScrollTouchListener(holder.itemView)
        holder.itemView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                NativeText2ImageVH.motionEvent?.set(MotionEvent.obtain(event))
            }
            return@setOnTouchListener noHorizontalScrollTouchListener.onTouch(v, event)
        }

        holder.itemView.setOnLongClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listenerLong?.invoke(it, currentPosition)
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            true
        }
    }
}
