package com.aliyun.tongyi.kit.utils

import android.net.Uri

/** Holds the deep link the app was last launched with, for the pages that start after it. */
object LaunchSchemeUtils {
    private var uri: Uri? = null

    @JvmStatic
    val linkUri: Uri?
        get() = uri

    @JvmStatic
    fun setLinkUri(uri: Uri?) {
        this.uri = uri
    }
}
