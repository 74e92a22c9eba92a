package com.alrivik.feature.mellazo2.tools

import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.string.Md5Utils
import java.io.File

/**
 * Where the AI picture panel keeps its local copies of web pictures: the cache's
 * "mellazo_download" folder, one file a URL (named by its MD5).
 */
object DownloadAndCopyUtils {
    private const val DIR = "mellazo_download"

    /** The local copy of the picture at that URL, or the URL itself while none is kept. */
    @JvmStatic
    fun getLocalPath(url: String?): String? {
        if (url.isNullOrEmpty()) return url
        val file = File(File(ContextManager.getApplicationContext().cacheDir, DIR), Md5Utils.getMd5(url))
        return if (file.exists()) file.absolutePath else url
    }
}
