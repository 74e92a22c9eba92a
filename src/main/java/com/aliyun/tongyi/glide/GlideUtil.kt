/*
 * Loads a URL into an ImageView through Glide with a placeholder and error drawable, caching both
 * source and transformed data on disk. The shorter overloads fall back to the default header
 * drawable for the missing images.
 */
package com.aliyun.tongyi.glide

import android.widget.ImageView
import com.aliyun.tongyi.core.images.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/*
 * 封装对Glide调用，资源默认图
 */
@Deprecated(message = "自带默认图，非业务要求不建议使用")
object GlideUtil {
    fun showImage(imgView: ImageView, url: String, placeHolder: Int, error: Int) {
        // Glide.with(imgView) ties the request to the view's lifecycle, and into() cancels any
        // earlier load on the same view.
        Glide.with(imgView).load(url).apply(
            RequestOptions()
                .placeholder(placeHolder)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
        ).into(imgView)
    }

    fun showImage(imgView: ImageView, url: String, placeHolder: Int) {
        showImage(imgView, url, placeHolder, R.drawable.ic_header_default)
    }

    /**
     * The default header drawable serves as both placeholder and error image here.
     */
    fun showImage(imgView: ImageView, url: String) {
        showImage(imgView, url, R.drawable.ic_header_default)
    }

}
