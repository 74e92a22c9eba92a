@file:JvmName("MediaUriExt")

package com.aliyun.tongyi.kit.utils

import android.net.Uri

/** Whether the content behind the Uri is a video, by the MIME type its provider gives; no Uri or type: false. */
fun Uri?.isVideo(): Boolean {
    val uri = this ?: return false
    return SystemUtils.sApplication?.contentResolver?.getType(uri)?.startsWith("video/") == true
}

/** The same check, called with the Uri as the argument. */
@JvmName("isVideoUri")
fun isVideo(uri: Uri?): Boolean = uri.isVideo()
