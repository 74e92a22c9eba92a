package com.alrivik.util

import com.ucweb.common.util.ContextManager
import java.io.File

/**
 * Compresses the pictures that the search box uploads: JPEG of the given quality, short side at
 * most the given length, written to the app's cache under a new name (the original is kept).
 */
object ImageCompressUtils {

    @JvmStatic
    fun compress(path: String, quality: Float, maxShortLength: Int, extension: String?, upright: Boolean): JpegCompressHelper.CompressResult {
        val dir = File(ContextManager.getApplicationContext().cacheDir, "image_compress")
        val name = File(path).nameWithoutExtension + "_" + System.nanoTime() + ".jpg"
        return JpegCompressHelper.compress(path, File(dir, name).absolutePath, quality, maxShortLength, upright)
    }
}
