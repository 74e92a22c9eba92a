/*
 * Supplies a RecyclerView with image rows for a list of text-to-image result items. Each row is
 * drawn with a shared width/height ratio and a retouch-button flag. setData diffs a snapshot of
 * the current items against the new list, replaces the contents, then dispatches only the changed
 * positions. Click, long-click and button callbacks are stored once and attached on every bind.
 * Click handlers read the holder's position when the event fires, so stale rows are skipped.
 */
package com.aliyun.tongyi.hybridfeed.vh.text2image

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.NonNull
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem
import com.aliyun.tongyi.hybridfeed.util.NoHorizontalScrollTouchListener
import java.util.concurrent.atomic.AtomicReference

class NativeText2ImageAdapter : RecyclerView.Adapter<NativeText2ImageViewHolder>() {

    @NonNull
    private val imageList: MutableList<NativeText2ImagePluginResultItem> = ArrayList()
    private var listener: ((View, Int) -> Unit)? = null
    private var listenerLong: ((View, Int, MotionEvent?) -> Unit)? = null
    private var buttonListener: Text2imageButtonClickListener? = null
    @NonNull
    private var widthRatio = COMMON_RATIO
    @NonNull
    private var heightRatio = COMMON_RATIO
    private var showRetouchButtons = false

    /**
     * A changed ratio rebinds every row through notifyDataSetChanged; an identical pair returns
     * early and skips that full refresh.
     */
    fun setRatio(widthRatio: String, heightRatio: String) {
        if (this.widthRatio == widthRatio && this.heightRatio == heightRatio) {
            return
        }
        this.widthRatio = widthRatio
        this.heightRatio = heightRatio
        notifyDataSetChanged()
    }

    /**
     * There is no notify call here, so the new flag only reaches rows on their next bind.
     */
    fun setShowRetouchButtons(showRetouchButtons: Boolean) {
        this.showRetouchButtons = showRetouchButtons
    }

    fun setOnItemClickListener(listener: (View, Int) -> Unit) {
        this.listener = listener
    }

    fun setOnItemLongClickListener(listener: (View, Int, MotionEvent?) -> Unit) {
        this.listenerLong = listener
    }

    fun setOnButtonClickListener(listener: Text2imageButtonClickListener) {
        this.buttonListener = listener
    }

    fun setData(@NonNull images: List<NativeText2ImagePluginResultItem>) {
        // The diff compares a copy of the current items with the incoming list before the backing
        // list is replaced.
        val oldImageList = imageList.toList()
        val newImageList = images
        val result =
            DiffUtil.calculateDiff(Text2ImageDiffCallback(oldImageList, newImageList))
        imageList.clear()
        imageList.addAll(images)

        // This runs after the list holds the new items, so observers see the new item count when
        // the updates arrive.
        result.dispatchUpdatesTo(this)
    }

    /**
     * Returns a fresh copy, so callers cannot change the backing list.
     */
    fun getData(): List<NativeText2ImagePluginResultItem> {
        return imageList.toList()
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): NativeText2ImageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_native_text2image_image, parent, false)
        return NativeText2ImageViewHolder(view, widthRatio, heightRatio)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(@NonNull holder: NativeText2ImageViewHolder, position: Int) {
        holder.bind(
            widthRatio,
            heightRatio,
            showRetouchButtons,
            imageList[position],
            buttonListener
        )

        holder.itemView.setOnClickListener { v: View ->
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.invoke(
                    v,
                    currentPosition
                )
            }
        }
        // Remembers the last ACTION_DOWN event so the long-click callback can report it
        val motionEvent = AtomicReference<MotionEvent>()
        val touchListener = NoHorizontalScrollTouchListener(holder.itemView)

        holder.itemView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // MotionEvent.obtain keeps a private copy of the event, and the previously stored
                // copy is recycled so only one copy is held at a time.
                motionEvent.getAndSet(MotionEvent.obtain(event))?.recycle()
            }
            // Its return value decides whether the touch is consumed.
            touchListener.onTouch(
                v,
                event
            )
        }
        holder.itemView.setOnLongClickListener { v: View ->
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listenerLong?.invoke(v, currentPosition, motionEvent.get())
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
    }

    companion object {
        private const val COMMON_RATIO = "1"
    }
}
