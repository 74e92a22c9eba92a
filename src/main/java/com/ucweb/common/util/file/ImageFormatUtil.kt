/*
 * Picks an extension for a local image by reading only its header through BitmapFactory and
 * mapping the MIME type; network URLs, unreadable files and unknown types all yield jpg.
 */
package com.ucweb.common.util.file

import android.graphics.BitmapFactory
import com.ucweb.common.util.network.URLUtil

object ImageFormatUtil {

    @JvmStatic
    fun getImageExtension(fileUrl: String): String {
        // Network URLs are not decoded locally; they default to jpg.
        return if (URLUtil.isNetworkUrl(fileUrl)) {
            "jpg"
        } else {
            val options = BitmapFactory.Options()
            // Bounds-only decoding fills outMimeType without allocating pixels, so decodeFile's
            // return value is ignored.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(fileUrl, options)
            when (options.outMimeType ?: "") {
                "image/jpeg" -> "jpg"
                "image/png" -> "png"
                "image/bmp" -> "bmp"
                "image/webp" -> "webp"
                "image/heic" -> "heic"
                "image/heif" -> "heic"
                else -> "jpg"
            }
        }
    }
}
