/*
 * Loads a bitmap through Glide into the activity's background ImageView, sizing that view so the
 * whole image fits inside the root view. Glide calls onResourceReady with the decoded bitmap; load
 * failure and clear callbacks do nothing, so the view keeps whatever image it already shows.
 */
package com.aliyun.tongyi.oralpractice

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.tongyi.kit.utils.ScaleTypeUtils
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class BackgroundImageTarget(
    private val rootView: View,
    private val activity: OralPracticeActivity,
    view: AppCompatImageView
) : CustomViewTarget<ImageView, Bitmap>(view) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The fit-center size is measured against rootView's width and height when the bitmap
        // arrives, not when the load was started.
        val imageSize = ScaleTypeUtils.calculateFitCenter(
            resource.width,
            resource.height,
            rootView.width,
            rootView.height
        )
        val ivLayoutParams = activity.binding.ivBackground.layoutParams
        ivLayoutParams.width = imageSize.width
        ivLayoutParams.height = imageSize.height
        // Assigning layoutParams back to the view makes it request a layout with the new size;
        // only changing fields on the params object would not.
        activity.binding.ivBackground.layoutParams = ivLayoutParams
        activity.binding.ivBackground.setImageBitmap(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
    }

    override fun onResourceCleared(placeholder: Drawable?) {
    }
}
