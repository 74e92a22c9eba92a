package com.aliyun.tongyi.imageload

import com.aliyun.tongyi.markwon.view.recycler.entry.quark.util.ImageURLRequest

/**
 * Fits an image URL to the size it is shown at; the sizing is the markdown images' own
 * (ImageURLRequest.requestFixedSizeUrl): a URL on a host that resizes gets the size asked for,
 * any other URL, or a size of 0, stays as it is.
 */
object ImageLoadHelper {

    fun getAdjustedImageUrl(url: String, width: Int, height: Int): String =
        ImageURLRequest.requestFixedSizeUrl(url, width, height) ?: url
}
