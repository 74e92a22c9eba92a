package com.aliyun.tongyi.kit.utils

import android.net.Uri

/** Holds the deep link the app was last launched with, for the pages that start after it. */
object LaunchSchemeUtils {
    @JvmStatic
    var linkUri: Uri? = null
}
