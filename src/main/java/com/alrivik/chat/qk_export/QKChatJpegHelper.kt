/*
 * Provides JPEG compression through ChatJpegHelper by passing every argument unchanged to
 * compressToJpeg and returning its result.
 */
package com.alrivik.chat.qk_export

import com.alrivik.chat.upload.jpg.compressToJpeg

class QKChatJpegHelper : ChatJpegHelper {

    override fun uploadCompressToJpeg(
        originPath: String,
        quality: Float,
        maxSize: Int,
        enable: Boolean
    ): CompressResult {
        return compressToJpeg(originPath, quality, maxSize, enable)
    }
}
