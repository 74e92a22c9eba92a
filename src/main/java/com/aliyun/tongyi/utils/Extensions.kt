/*
 * Classifies a Uri by the MIME type the application's content resolver reports; an unknown (null)
 * type gives false.
 */
package com.aliyun.tongyi.utils

import android.net.Uri
import com.aliyun.tongyi.QianWenApplication

val Uri.isVideo: Boolean
    get() {
        val type = QianWenApplication.getInstance().contentResolver.getType(this)
        return type?.startsWith("video/") ?: false
    }

val Uri.isImage: Boolean
    get() {
        val type = QianWenApplication.getInstance().contentResolver.getType(this)
        return type?.startsWith("image/") ?: false
    }
