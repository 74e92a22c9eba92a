/*
 * Starts Glide loads into image views: the first form uses one drawable both while loading and on
 * failure, and the second takes separate drawables for each.
 */
package com.aliyun.tongyi.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/** Loads pictures by address into image views (Glide), with the app's placeholders. */
object ImageLoader {
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, @DrawableRes placeholder: Int) {
        // Glide.with(view) ties the request to the view's lifecycle, and into(view) cancels any
        // earlier load into the same view.
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view)
    }

    @JvmStatic
    fun loadImageWithPlaceholder(view: ImageView, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int) {
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }
}
