/*
 * Glide target that shows a loaded image in an image view and reports its size to the retouch
 * input view. On success it records the drawable's intrinsic pixel size before the image is
 * displayed. On failure, and only for images from outside, it closes the scene plugin and reports
 * an upload error.
 */
package com.aliyun.tongyi.widget.inputview.scene.view

import android.graphics.drawable.Drawable

import androidx.constraintlayout.utils.widget.ImageFilterView

import android.util.Size as PixelSize

import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.aliyun.tongyi.widget.inputview.scene.listener.inputView

class ImageContentTarget(
    private val imageUrl: String,
    private val view: InputViewAIRetouchCreate,
    private val isFromOutside: Boolean,
    target: ImageFilterView
) :
    DrawableImageViewTarget(target) {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        TLogger.debug("AIRetouchActivity", "showImageContent:  $imageUrl")
        TLogger.debug(
            "AIRetouchActivity",
            "showImageContent: a " + resource.intrinsicWidth + "  " + resource.intrinsicHeight
        )

        // Recalculates the fit from this drawable with both bounds set to 122, before the base
        // class displays it.
        view.reCalculateFitContent(
            resource,
            122f,
            122f
        )

        view.curImagePixel = PixelSize(resource.intrinsicWidth, resource.intrinsicHeight)

        // Called last, so the size is already stored when the drawable is set on the view.
        super.onResourceReady(resource, transition)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // Images picked inside the view get no handling here beyond the base class's error
        // drawable.
        if (isFromOutside) {
            view.listener?.inputView?.closeScenePlugin()
            view.reportError(
                Exception("showImageContent:failure - url load fail"),
                "showImageContent", ContextUtil.getString(R.string.error_image_upload_retry)
            )
        }
    }

}
