package com.alrivik.chat.upload.jpg

import com.alrivik.chat.qk_export.CompressResult
import com.alrivik.util.ImageCompressUtils

/**
 * Compresses the picture at originPath to a JPEG of the quality (0..1) whose short side is at most
 * maxSize, turned upright, in the app's cache. Not enabled, or a picture that can't be decoded,
 * gives the original.
 */
fun compressToJpeg(originPath: String, quality: Float, maxSize: Int, enable: Boolean): CompressResult {
    if (enable) {
        val result = ImageCompressUtils.compress(originPath, quality, maxSize, "jpg", true)
        val output = result.outputPath
        if (result.isSuccess && output != null) {
            return CompressResult(originPath, output, true)
        }
    }
    return CompressResult(originPath, originPath, false)
}
