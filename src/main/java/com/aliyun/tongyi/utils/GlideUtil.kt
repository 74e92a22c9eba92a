/*
 * Loads a URL into an ImageView with Glide. The shorter overloads default the placeholder and
 * error drawables to ic_header_default.
 */
package com.aliyun.tongyi.utils

import android.widget.ImageView
import com.aliyun.tongyi.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

object GlideUtil {

    fun showImage(imgView: ImageView, url: String) {
        showImage(imgView, url, R.drawable.ic_header_default)
    }

    fun showImage(imgView: ImageView, url: String, placeHolder: Int) {
        showImage(imgView, url, placeHolder, R.drawable.ic_header_default)
    }

    fun showImage(imgView: ImageView, url: String, placeHolder: Int, error: Int) {
        // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
        // disk.
        val options: RequestOptions = RequestOptions().placeholder(placeHolder).error(error)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // Glide.with(imgView) ties the request to the view's lifecycle.
        Glide.with(imgView).load(url).apply(options).into(imgView)
    }
}
