/*
 * Glide target that shows a loaded image in an ImageFilterView and tells the activity about it. On
 * success it logs the drawable's size, has the activity recalculate the fit, stores the pixel
 * size, and only then lets the base class set the drawable. On failure it closes the activity only
 * for images that came from outside.
 */
package com.aliyun.tongyi.airetouch

import android.graphics.drawable.Drawable

import androidx.constraintlayout.utils.widget.ImageFilterView

import android.util.Size as PixelSize

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

class ShowImageContentTarget(private val imageUrl: String,
    private val activity: AIRetouchActivity,
    private val isFromOutside: Boolean,
    view: ImageFilterView) : DrawableImageViewTarget(view) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        TLogger.debug("AIRetouchActivity", "showImageContent:  " + imageUrl)
        TLogger.debug("AIRetouchActivity",
            "showImageContent: a " + resource.intrinsicWidth + "  " + resource
                .intrinsicHeight)
        // The fixed arguments are passed as they stand, and the fit is recalculated before the
        // drawable is shown.
        activity.reCalculateFitContent(resource, 122.0F, 122.0F)
        activity.curImagePixel =
            PixelSize(resource.intrinsicWidth, resource.intrinsicHeight)
        // The base call is what puts the drawable on the view, so it runs after the size is
        // recorded.
        super.onResourceReady(resource, transition)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        if (isFromOutside) {
            // finish only asks the activity to close, so reportError can still use it and its
            // string resources afterwards.
            activity.finish()
            activity.reportError(
                Exception("showImageContent:failure - url load fail"),
                "showImageContent",
                activity.getString(R.string.error_image_upload_retry))
        }
    }
}
