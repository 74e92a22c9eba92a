/*
 * Shows one generated image inside a wrapper whose aspect comes from a width:height ratio, plus a
 * loading group with an animated icon and a text line. bind picks one of three states from the
 * item: an error icon, a placeholder while no URL exists, or a Glide load whose callbacks hide the
 * loading group. updateRatio changes the layout params only when the ratio pair differs from the
 * last one applied.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeText2ImagePluginResultItem
import com.aliyun.tongyi.hybridfeed.widget.drawable.NativeImageLoadingDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.github.penfeizhou.animation.apng.APNGDrawable

class ImageViewHolder(
    itemView: View, widthRatio: String, heightRatio: String
) : RecyclerView.ViewHolder(itemView) {
    private val flImageWrapper: FrameLayout
    private val ivImage: ImageView
    private val ivLoading: ImageView
    private val tvLoading: TextView
    private val groupLoading: Group
    /**
     * These start empty so the first updateRatio call from init always applies.
     */
    private var resultWidthRatio = ""
    private var resultHeightRatio = ""
    /**
     * Each holder has one loading drawable, used both as the image when there is no URL and as the
     * Glide placeholder.
     */
    private var placeHolderDrawable: Drawable

    init {
        flImageWrapper = itemView.findViewById(R.id.fl_image_wrapper)
        ivImage = itemView.findViewById(R.id.iv_image)
        ivLoading = itemView.findViewById(R.id.iv_loading)
        tvLoading = itemView.findViewById(R.id.tv_loading)
        groupLoading = itemView.findViewById(R.id.group_loading)
        placeHolderDrawable = NativeImageLoadingDrawable()
        ivLoading.setImageDrawable(APNGDrawable.fromResource(itemView.context, R.drawable.ic_chat_loading))
        updateRatio(widthRatio, heightRatio)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(
        widthRatio: String,
        heightRatio: String,
        progress: Int?,
        imageItem: NativeText2ImagePluginResultItem
    ) {
        updateRatio(widthRatio, heightRatio)
        // A null progress shows the generating text instead of a percentage.
        tvLoading.text = if (progress != null) {
            itemView.context.getString(R.string.progress_percent, progress)
        } else {
            itemView.context.getString(R.string.generating)
        }
        // Cancels any request left from the item this recycled view showed before, so a late image
        // cannot land on the new item.
        Glide.with(itemView.context).clear(ivImage)

        // Only a non-null security value that toBoolean turns into false takes this branch; a null
        // value falls through to the URL checks.
        if (imageItem.security?.toBoolean() == false) {
            groupLoading.visibility = View.GONE
            ivImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            ivImage.setImageResource(R.drawable.ic_chat_error_pic)
        } else if (imageItem.url.isNullOrEmpty()) {
            groupLoading.visibility = View.VISIBLE
            ivImage.setImageDrawable(placeHolderDrawable)
            flImageWrapper.background = null
        } else {
            groupLoading.visibility = View.VISIBLE
            ivImage.scaleType = ImageView.ScaleType.CENTER_CROP
            flImageWrapper.setBackgroundResource(R.drawable.bg_radius_16_border_line_parting)
            // The loading group stays visible until one of the overrides below hides it. On
            // failure the scale type switches to CENTER_INSIDE so the error icon is not cropped.
            Glide.with(itemView.context).load(imageItem.url!!).placeholder(placeHolderDrawable)
                .error(R.drawable.ic_chat_error_pic).into(object : DrawableImageViewTarget(ivImage) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        groupLoading.visibility = View.GONE
                        super.onResourceReady(resource, transition)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        groupLoading.visibility = View.GONE
                        ivImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        super.onLoadFailed(errorDrawable)
                    }
                })
        }
    }

    fun updateRatio(
        widthRatio: String,
        heightRatio: String
    ) {
        if (resultWidthRatio == widthRatio && resultHeightRatio == heightRatio) return
        resultWidthRatio = widthRatio
        resultHeightRatio = heightRatio
        val layoutParams = flImageWrapper.layoutParams as ConstraintLayout.LayoutParams
        // H makes the height follow the width; for example, 16 and 9 give "H,16:9", so a wrapper
        // 320 px wide is 180 px tall.
        layoutParams.dimensionRatio = "H,$widthRatio:$heightRatio"
        // Reassigning the params makes the view lay out again with the new ratio.
        flImageWrapper.layoutParams = layoutParams
    }
}
