package com.alrivik.chat.qk_export

/** The host's JPEG compression of a picture before the chat uploads it. */
interface ChatJpegHelper {
    fun uploadCompressToJpeg(originPath: String, quality: Float, maxSize: Int, enable: Boolean): CompressResult
}

/** The file to upload: the compressed copy when compressed is true, else the original. */
class CompressResult(val originPath: String, val outputPath: String, val compressed: Boolean)
