/*
 * Classifies a Uri by the MIME type that the application's ContentResolver reports. A null Uri or
 * an unknown type gives false.
 */
@file:JvmName("ImageUnderstandingKt")

package com.aliyun.tongyi.widget.inputview

import android.net.Uri
import com.aliyun.tongyi.QianWenApplication

fun isVideo(uri: Uri?): Boolean {
    if (uri == null) return false
    return QianWenApplication.getInstance().contentResolver
        .getType(uri)?.startsWith("video/") == true
}

fun isImage(uri: Uri?): Boolean {
    if (uri == null) return false
    return QianWenApplication.getInstance().contentResolver
        .getType(uri)?.startsWith("image/") == true
}
