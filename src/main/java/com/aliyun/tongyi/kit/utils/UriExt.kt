package com.aliyun.tongyi.kit.utils

import android.net.Uri

/** The uri with key=value appended to its query (the value encoded; an existing key stays). */
fun Uri.addQueryParameter(key: String, value: String?): Uri =
    buildUpon().appendQueryParameter(key, value ?: "").build()
