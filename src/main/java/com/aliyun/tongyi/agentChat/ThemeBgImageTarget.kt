/*
 * Glide target that shows images in a CustomAnimatedImageView and picks the scale type by outcome.
 * A loaded image uses CENTER_CROP to fill the view. Error and placeholder drawables use
 * CENTER_INSIDE, so they stay whole and are not cropped. When the request is cleared, the
 * placeholder is shown again.
 */
package com.aliyun.tongyi.agentChat

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.aliyun.tongyi.glide.CustomAnimatedImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class ThemeBgImageTarget(private val animatedView: CustomAnimatedImageView) : CustomViewTarget<ImageView, Drawable>(animatedView){

    override fun onLoadFailed(errorDrawable: Drawable?) {
        animatedView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        animatedView.setImageDrawable(errorDrawable)
    }

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        // The transition is ignored, so the image is set at once without animation.
        animatedView.scaleType = ImageView.ScaleType.CENTER_CROP
        animatedView.setImageDrawable(resource)
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        animatedView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        animatedView.setImageDrawable(placeholder)
    }
}
