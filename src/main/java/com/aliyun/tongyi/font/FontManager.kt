/*
 * Loads fonts from URLs and applies them to TextViews by checking three places in order: an
 * in-memory FixedSizeLinkedHashMap sized 10, a file in the app's external files directory, and
 * finally a download into that file. The cache key and the file name are the same MD5-based
 * string, so a font that was downloaded once is later found on disk. Every download is given the
 * same single-thread dispatcher.
 */
package com.aliyun.tongyi.font

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import com.aliyun.tongyi.kit.collections.FixedSizeLinkedHashMap
import com.aliyun.tongyi.kit.utils.MD5Utils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.HttpUtilExt
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

object FontManager {
    private const val TAG = "FontManager"

    private val singleDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val cache = FixedSizeLinkedHashMap<String, Typeface>(10)

    /**
     * Leaves the current typeface unchanged when the URL is null or empty, or when the font cannot
     * be loaded.
     */
    suspend fun TextView.bindTypeface(fontUrl: String?) {
        val typeface = createTypeface(this.context, fontUrl)
        if (typeface != null) {
            setTypeface(typeface)
        }
    }

    private suspend fun createTypeface(
        context: Context,
        fontUrl: String?
    ): Typeface? {
        if (fontUrl.isNullOrEmpty()) {
            TLogger.info(TAG, "createTypeface fontUrl is empty or null")
            return null
        }
        /*
         * 1. check cache
         * 2. check file
         * 3. if not exist, download
         * 4. create typeface
         */
        val targetName = buildTargetName(fontUrl)
        cache[targetName]?.let {
            TLogger.info(TAG, "$targetName createTypeface in cache")
            return it
        }
        TLogger.info(TAG, "$targetName createTypeface not in cache")

        val targetFile = buildTargetFile(context, targetName)
        // A file that is missing, empty or unreadable yields null here, and that null triggers the
        // download.
        var typeface = createTypeface(targetFile)
        if (typeface == null) {
            TLogger.info(TAG, "$targetName createTypeface not in file")

            val result = HttpUtilExt.download(
                singleDispatcher, fontUrl, targetFile.path
            ).onSuccess {
                TLogger.info(TAG, "$targetName createTypeface download success")
            }.onFailure {
                TLogger.error(TAG, "$targetName createTypeface download failed", it)
            }
            // A failed download makes getOrNull return null, so typeface stays null and nothing is
            // cached.
            typeface = createTypeface(result.getOrNull())
        }

        // Only successes are cached, so a failed URL is tried again on the next call.
        if (typeface != null) {
            TLogger.info(TAG, "$targetName createTypeface success")
            // update cache
            cache.put(targetName, typeface)
        }

        return typeface
    }

    /**
     * Hashing the URL gives a stable name that is valid as a file name.
     */
    private fun buildTargetName(
        fontUrl: String
    ) = "font-" + MD5Utils.md5(fontUrl)

    /**
     * If getExternalFilesDir returns null, File treats the name as a relative path.
     */
    private fun buildTargetFile(
        context: Context,
        targetName: String
    ) = File(
        context.getExternalFilesDir(null), targetName
    )

    private fun createTypeface(
        targetFile: File?
    ): Typeface? {
        if (targetFile == null) return null
        return try {
            // The length check rejects zero-byte files, so they are downloaded again.
            if (targetFile.exists() && targetFile.isFile && targetFile.length() > 0L) {
                Typeface.createFromFile(targetFile)
            } else {
                null
            }
        } catch (exception: Exception) {
            TLogger.error(TAG, "createTypeface failed", exception)
            null
        }
    }
}
