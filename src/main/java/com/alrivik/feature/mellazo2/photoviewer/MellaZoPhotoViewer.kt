package com.alrivik.feature.mellazo2.photoviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * The AI picture pages' full screen picture: one picture over the page, closed by a tap or by the
 * back key (handleBackPressed, which the pages ask first).
 */
object MellaZoPhotoViewer {
    private var dialog: Dialog? = null

    @JvmStatic
    fun show(context: Context, url: String) {
        dismiss()
        val image = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            setBackgroundColor(Color.BLACK)
            contentDescription = "图片预览"
        }
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(image, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            setOnDismissListener { if (dialog === this) dialog = null }
            show()
        }
        image.setOnClickListener { dismiss() }
        Glide.with(image).load(url).into(image)
    }

    @JvmStatic
    fun isShowing(): Boolean = dialog?.isShowing == true

    /** Closes the picture if one shows: true when the back key was taken so. */
    @JvmStatic
    fun handleBackPressed(): Boolean {
        if (!isShowing()) return false
        dismiss()
        return true
    }

    private fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
