/*
 * Shows a list of image strings as tappable cells, with each image loaded by Glide and a loading
 * view shown until the load finishes. setData stores the strings and a shared TranslateResult,
 * then redraws every cell. On the first bind one click listener is built and reused by every
 * holder. A tap writes the cell's position into the TranslateResult's selectIndex and passes a
 * NATIVE_ROUTE_PHOTO_TRANSLATE event carrying it to the callback, so setEventCallback has to run
 * before the first bind.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.multiimage

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.chatfeeds.databinding.LayoutNativeTranslateMultiImageItemBinding
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import android.content.Context

class NativeTranslateMultiImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by the click listener at tap time, so a result passed to a later setData is the one
     * changed and sent.
     */
    private var mTranslateResult: TranslateResult? = null
    private var onButtonClickListener: OnButtonClickListener? = null
    private var eventCallback: ((Event) -> Unit)? = null
    /**
     * The caller's list is copied in, so later changes to it do not reach the adapter.
     */
    private val buttons = mutableListOf<String>()
    /**
     * Clears the list before copying, so repeated calls replace the items rather than append.
     * notifyDataSetChanged rebinds every cell because corner shapes depend on the list size.
     */
    fun setData(buttons: List<String>, translateResult: TranslateResult) {
        this.buttons.clear()
        this.buttons.addAll(buttons)
        mTranslateResult = translateResult
        notifyDataSetChanged()
    }

    fun setEventCallback(eventCallback: (Event) -> Unit) {
        this.eventCallback = eventCallback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_native_translate_multi_image_item, parent, false)
        return MultiImageButtonViewHolder(view)
    }

    override fun getItemCount() = buttons.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MultiImageButtonViewHolder) {
            // Built once and shared by all holders; the tapped position comes in as an argument
            // instead of being captured per cell.
            if (onButtonClickListener == null) {
                // The listener keeps the callback that was set when it was created
                val callback = eventCallback
                onButtonClickListener = object : OnButtonClickListener {
                    override fun onButtonClick(button: String, position: Int, itemView: View) {
                        // When no result has been set, nothing is recorded and the event carries
                        // null.
                        mTranslateResult?.selectIndex = position
                        val event = Event(EventType.NATIVE_ROUTE_PHOTO_TRANSLATE, mTranslateResult)
                        callback?.invoke(event)
                    }
                }
            }
            // getOrNull skips binding when the position is beyond the current list.
            buttons.getOrNull(position)?.let { button -> holder.bind(button, position, onButtonClickListener) }
        }
    }

    interface OnButtonClickListener {
        fun onButtonClick(button: String, position: Int, itemView: View)
    }

    inner class MultiImageButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = LayoutNativeTranslateMultiImageItemBinding.bind(itemView)

        fun bind(button: String, pos: Int, listener: OnButtonClickListener?) {
            // A list with one image rounds all four corners. Longer lists shape each cell from its
            // place in the list.
            if (buttons.size == 1) {
                loadSingleCover(button)
            } else {
                loadCover(button)
            }
            setClickListener(listener, button, pos)
        }

        private fun loadCover(button: String) {
            val context = itemView.context
            // indexOf returns the first match, so duplicate strings share a shape. For [a, b, a],
            // the third cell gets index 0 and is shaped like the first.
            val index = buttons.indexOf(button)
            setCorner(context, index)
            // The loading view stays up and the button stays hidden until Glide reports success or
            // failure. Both callbacks below reverse this.
            binding.lavLoading.visibility = View.VISIBLE
            binding.llButton.visibility = View.GONE
            // Decodes at a 280dp square, center-cropped. It shows the placeholder while loading
            // and the error drawable on failure.
            Glide.with(context)
                .load(button)
                .placeholder(R.drawable.bg_image_create_placeholder)
                .error(R.drawable.ic_chat_error_pic)
                .centerCrop()
                .override(280.dp2px(context), 280.dp2px(context))
                .into(object : DrawableImageViewTarget(binding.ifvContent) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        binding.lavLoading.visibility = View.GONE
                        binding.llButton.visibility = View.VISIBLE
                        // The super call is what puts the drawable into the image view.
                        super.onResourceReady(resource, transition)
                    }

                    // A failure also hides the loading view, so the button is shown even when only
                    // the error image is visible.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding.lavLoading.visibility = View.GONE
                        binding.llButton.visibility = View.VISIBLE
                        super.onLoadFailed(errorDrawable)
                    }
                })
        }

        private fun setClickListener(
            listener: OnButtonClickListener?,
            button: String,
            pos: Int
        ) {
            // The root and the button both report the same position, so either tap selects this
            // cell.
            binding.root.setOnClickListener {
                listener?.onButtonClick(button, pos, this@MultiImageButtonViewHolder.itemView)
            }
            binding.llButton.setOnClickListener {
                listener?.onButtonClick(button, pos, this@MultiImageButtonViewHolder.itemView)
            }
        }

        // Only the outer edges of the first and last image are rounded
        private fun setCorner(
            context: Context,
            index: Int
        ) {
            val corner = 16.dp2px(context).toFloat()
            // With two images, index 0 takes this branch and index 1 the next. A lone image never
            // reaches here, because bind sends it to loadSingleCover.
            if (index == 0){
                binding.ifvContent.setCorners(corner, 0f, 0f, corner)
            }else if (index == buttons.size -1){
                binding.ifvContent.setCorners( 0f, corner, corner, 0f)
            }else{
                // Middle cells get square corners.
                binding.ifvContent.setCorners( 0f, 0f, 0f, 0f)
            }
            binding.ifvContent.setBorderWidth(1.dp2px(context).toFloat())
            binding.ifvContent.setBorderColor(R.color.line_border)
        }

        /**
         * Same loading and visibility steps as loadCover, but with every corner rounded, since a
         * single image has no neighbours.
         */
        private fun loadSingleCover(button: String) {
            val context = itemView.context
            val corner = 16.dp2px(context).toFloat()
            binding.ifvContent.setCorners(corner, corner, corner, corner)
            binding.ifvContent.setBorderWidth(1.dp2px(context).toFloat())
            binding.ifvContent.setBorderColor(R.color.line_border)
            binding.lavLoading.visibility = View.VISIBLE
            binding.llButton.visibility = View.GONE
            Glide.with(context)
                .load(button)
                .placeholder(R.drawable.bg_image_create_placeholder)
                .error(R.drawable.ic_chat_error_pic)
                .centerCrop()
                .override(280.dp2px(context), 280.dp2px(context))
                .into(object : DrawableImageViewTarget(binding.ifvContent) {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        binding.lavLoading.visibility = View.GONE
                        binding.llButton.visibility = View.VISIBLE
                        super.onResourceReady(resource, transition)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        binding.lavLoading.visibility = View.GONE
                        binding.llButton.visibility = View.VISIBLE
                        super.onLoadFailed(errorDrawable)
                    }
                })
        }
    }
}
