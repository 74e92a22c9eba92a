package com.bririlin.dorvebex.feature.asset.imagecache

import com.aliyun.tongyi.network.OkHttpProvider
import com.ucweb.common.util.ContextManager
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * The camera assets' picture cache on the device: a picture is kept as a file named after its key
 * (a picture id, or a url without its query) in the app's cache folder.
 */
object AssetImageCacheService {
    private fun cacheFile(key: String): File {
        val name = MessageDigest.getInstance("MD5").digest(key.toByteArray()).joinToString("") { "%02x".format(it) }
        return File(File(ContextManager.getApplicationContext().cacheDir, "asset_image"), name)
    }

    /** The path of the picture kept for the key; null when none is kept. */
    fun getCacheImagePath(key: String): String? = cacheFile(key).takeIf { it.isFile }?.absolutePath

    /** Downloads the picture of the url and keeps it under the key; its path, or null when the download failed. */
    fun cacheRemoteImage(key: String, url: String): String? = runCatching {
        OkHttpProvider.defaultClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) return null
            val file = cacheFile(key)
            file.parentFile?.mkdirs()
            val part = File(file.path + ".part")
            part.outputStream().use { body.byteStream().copyTo(it) }
            if (part.renameTo(file)) file.absolutePath else null
        }
    }.getOrNull()
}
