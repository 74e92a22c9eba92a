/*
 * Enumerates upload file kinds, each carrying its lowercase string value.
 */
package com.alrivik.chat.config

import androidx.annotation.Keep

@Keep
enum class UploadFileType(val value: String) {
    // 文档
    DOCUMENT("document"),

    // 图片
    IMAGE("image")
}
