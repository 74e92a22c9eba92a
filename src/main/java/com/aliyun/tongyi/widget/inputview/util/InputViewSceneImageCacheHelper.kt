package com.aliyun.tongyi.widget.inputview.util

import android.content.Context
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The local copies of a scene's uploaded images (an edited copy of an uploaded image, by the
 * uploaded image's URL), kept as temp files under the cache folder of the scene's code.
 */
object InputViewSceneImageCacheHelper {

    private const val CACHE_DIR = "input_view_scene_image"

    private val localUrlByOriginUrl = ConcurrentHashMap<String, String>()

    fun getLocalUrlByOriginUrl(originUrl: String?): String? =
        originUrl?.let { localUrlByOriginUrl[it] }

    /** Deletes the scene's temp files and forgets the local copies that were among them. */
    fun batchDeleteTempFilesByCode(context: Context, code: String) {
        val dir = File(File(context.cacheDir, CACHE_DIR), code)
        localUrlByOriginUrl.entries.removeIf { it.value.contains(dir.path + File.separator) }
        dir.deleteRecursively()
    }
}
