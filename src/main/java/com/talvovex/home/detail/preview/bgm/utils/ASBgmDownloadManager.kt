package com.talvovex.home.detail.preview.bgm.utils

import com.aliyun.tongyi.network.HttpUtilExt
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.file.FileUtils
import com.ucweb.common.util.string.Md5Utils
import java.io.File
import kotlinx.coroutines.Dispatchers

/**
 * The BGM editor's media files: videos, audio and temporary exports each in their own folder of the
 * app's cache; a download (over the app's shared client) is named by its address's MD5 and reused.
 */
object ASBgmDownloadManager {
    enum class MediaType(val folder: String) { VIDEO("video"), AUDIO("audio"), TMP("tmp") }

    @JvmStatic
    fun getMediaDownloadPath(type: MediaType): File {
        val dir = File(ContextManager.getApplicationContext().cacheDir, "as_bgm/" + type.folder)
        dir.mkdirs()
        return dir
    }

    @JvmStatic
    fun getFilePath(type: MediaType, fileName: String): String = File(getMediaDownloadPath(type), fileName).absolutePath

    /** Downloads the address (the app's shared download, on the IO threads) and returns the local path; null when it fails. */
    @JvmStatic
    suspend fun downloadMedia(url: String, type: MediaType): String? {
        var name = Md5Utils.getMD5(url)
        val suffix = FileUtils.getFileExtension(url)
        if (!suffix.isNullOrEmpty()) name += ".$suffix"
        val dest = File(getMediaDownloadPath(type), name)
        if (dest.isFile && dest.length() > 0) return dest.absolutePath
        return HttpUtilExt.download(Dispatchers.IO, url, dest.path).getOrNull()?.absolutePath
    }
}
