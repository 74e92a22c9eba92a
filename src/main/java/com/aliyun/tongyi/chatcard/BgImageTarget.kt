/*
 * Glide view target that sets the ImageView's scale type by load outcome, so a loaded background
 * fills the view cropped while error and placeholder drawables stay centered and uncropped.
 */
package com.aliyun.tongyi.chatcard

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class BgImageTarget(private val imageView: ImageView) : CustomViewTarget<ImageView, Drawable>(imageView) {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setImageDrawable(errorDrawable)
    }

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageDrawable(resource)
    }

    /**
     * Runs when Glide clears the request; the placeholder gets the same centered look as an error
     * drawable.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setImageDrawable(placeholder)
    }
}
