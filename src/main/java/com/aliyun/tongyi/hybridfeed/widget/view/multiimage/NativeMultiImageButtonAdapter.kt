/*
 * Shows a list of image URL strings as tappable thumbnails and turns a tap into a native
 * image-preview event for a registered callback. setData replaces the list and redraws every row.
 * On the first bind, the adapter builds one shared click listener. Each view holder styles its
 * image view, wires that listener with its own position and starts loading the URL. Because the
 * listener keeps the callback it saw when it was built, setEventCallback has to run before the
 * first row is bound.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.multiimage

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNativeSenderMultiImageItemBinding
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.NativePreviewImageEvent
import java.util.concurrent.atomic.AtomicReference

class NativeMultiImageButtonAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ordered image URLs; a row's adapter position indexes into this list and is the index
     * reported on click.
     */
    private val buttons = mutableListOf<String>()

    /**
     * Stays null until setEventCallback is called; clicks handled while it is null send no event.
     */
    private var eventCallback: ((Event) -> Unit)? = null

    /**
     * 设置新的按钮数据。
     *
     * @param buttons 包含所有按钮的新数据列表。
     */
    fun setData(buttons: List<String>) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        // Redraws every row, because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun setEventCallback(eventCallback: (Event) -> Unit) {
        this.eventCallback = eventCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_native_sender_multi_image_item, parent, false)
        return MultiImageButtonViewHolder(view)
    }

    override fun getItemCount(): Int = buttons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MultiImageButtonViewHolder) {
            if (onButtonClickListener == null) {
                // The listener keeps the callback that is set at the time it is created
                val eventCallback = this.eventCallback
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: String, position: Int, itemView: View) {
                        val event = NativePreviewImageEvent()
                        event.useArrayParameter = true
                        // The event holds the adapter's own list and is serialized on the click,
                        // so the JSON carries the URLs present at that moment.
                        event.imageUrls = buttons
                        // Sent as a string, so tapping the third thumbnail gives "2".
                        event.selectIndex = position.toString()
                        eventCallback?.invoke(
                            Event(EventType.NATIVE_PREVIEW_IMAGE,
                                JSON.toJSONString(event)))
                    }
                }
            }
            // A position outside the list leaves the holder unbound instead of throwing.
            val item = buttons.getOrNull(position) ?: return
            holder.bind(item, position, onButtonClickListener)
        }
    }

    /**
     * Built lazily in onBindViewHolder and then reused by all holders; nothing resets it.
     */
    private var onButtonClickListener: OnButtonClickListener? = null

    class MultiImageButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding: LayoutNativeSenderMultiImageItemBinding =
            LayoutNativeSenderMultiImageItemBinding.bind(itemView)

        private val motionEvent = AtomicReference<MotionEvent>()

        fun bind(button: String, pos: Int, listener: OnButtonClickListener?) {
            val context = itemView.context
            val ifvContent = binding.ifvContent
            ifvContent.apply {
                setCornerRadius(12)
                setBorderWidth(0.5f)
                setBorderColor(context.getColor(R.color.line_border))
                setLoadingView { inflater, parent ->
                    inflater.inflate(
                        R.layout.layout_native_sender_image_loading,
                        parent,
                        false
                    )
                }
                setErrorView { inflater, parent ->
                    inflater.inflate(
                        R.layout.layout_native_sender_image_error,
                        parent,
                        false
                    )
                }
                val holder = this@MultiImageButtonViewHolder
                // Replaced on every bind, so a recycled holder reports the URL and position it was
                // last bound to.
                setOnClickListener { view ->
                    listener?.onButtonClick(button, pos, holder.itemView)
                }
            }
            // Loading starts after the loading and error view factories are set.
            ifvContent.loadImage(button)
        }
    }

    /**
     * 按钮点击监听器，用于处理按钮的点击事件。
     */
    interface OnButtonClickListener {
        /**
         * 按钮被点击时调用。
         *
         * @param button 被点击的按钮数据。
         * @param position 按钮在列表中的位置。
         */
        fun onButtonClick(button: String, position: Int, itemView: View)

    }
}
