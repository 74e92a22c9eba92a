/*
 * Keeps downloaded files in the app's external Downloads directory as a cache keyed by URL.
 * getFileInstance maps a URL to a file name, either an MD5 of the URL or its last path segment,
 * and keeps the extension. isExistByUrl checks for that file, and download returns it at once when
 * it is present. Otherwise download streams the response body into that file and reports percent
 * progress; batchDownload and the suspend download wrap it. The isNeedMD5 flag must match between
 * saving and lookup.
 */
package com.aliyun.tongyi.resourcecache

import android.os.Environment
import com.aliyun.tongyi.kit.utils.EncodeUtils
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

object ResourceCacheManager {

    private val TAG = "ResourceCacheManager"

    private fun getFileInstance(url: String, isNeedMD5: Boolean): File {
        val fileSuffix = url.substringAfterLast('.').substringBefore("?")
        val fileName = "${if (isNeedMD5) EncodeUtils.MD5(url) else url.substringAfterLast('/').substringBeforeLast('.')}.${fileSuffix}"
        return File(
            SystemUtils.sApplication.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            FileUtils.sanitizePath(fileName)
        )
    }

    /**
     * Uses the same naming as getFileInstance and returns null when no file exists.
     */
    fun isExistByUrl(url: String, isNeedMD5: Boolean = true): File? {
        val file = getFileInstance(url, isNeedMD5)
        return if (file.exists()) {
            file
        } else null
    }

    /**
     * Outcomes are only logged, and URLs that are already cached succeed without a request.
     */
    fun batchDownload(urls: List<String>, isNeedMD5: Boolean = true) {
        urls.forEach {
            download(
                it,
                success = {
                    TLogger.debug(TAG, "文件下载成功")
                },
                failure = {
                    TLogger.error(TAG, "文件下载失败")
                },
                isNeedMD5 = isNeedMD5
            )
        }
    }

    /**
     * Resumes with the file on success or with null on any failure, so the exception is dropped.
     */
    suspend fun download(url: String, isNeedMD5: Boolean = true): File? {
        return suspendCancellableCoroutine { continuation ->
            download(url,
                success = {
                    continuation.resume(it)
                },
                failure = {
                    continuation.resume(null)
                },
                isNeedMD5 = isNeedMD5
            )
        }
    }

    fun download(
        url: String,
        success: (File) -> Unit,
        failure: (Exception) -> Unit,
        onProgress: (Int) -> Unit = {},
        isNeedMD5: Boolean = true
    ) {
        // A cached file skips the request, and progress jumps to 100.
        isExistByUrl(url, isNeedMD5)?.let {
            TLogger.debug(TAG, "文件已存在 $url")
            success.invoke(it)
            onProgress.invoke(100)
            return
        }

        // Catches exceptions raised while starting the request and reports them like the other
        // failure paths, with progress reset to 0.
        try {
            ApiCaller.getInstance().downloadCallback(url, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    TLogger.error(TAG, "文件下载失败 $url")
                    failure.invoke(e)
                    onProgress.invoke(0)
                }

                override fun onResponse(call: Call, response: Response) {
                    TLogger.debug(TAG, "onResponse")
                    // A non-2xx response is closed and fails without touching any file.
                    if (!response.isSuccessful) {
                        response.close()
                        val exc = IOException("文件下载失败 $url")
                        failure.invoke(exc)
                        onProgress.invoke(0)
                        return
                    }
                    val body = response.body ?: run {
                        response.close()
                        val exc = IOException("无数据响应 $url")
                        failure.invoke(exc)
                        onProgress.invoke(0)
                        return
                    }

                    val output = getFileInstance(url, isNeedMD5)
                    // A file that exists now is deleted so the write starts fresh; otherwise any
                    // missing parent directory is created so FileOutputStream can open the path.
                    if (output.exists()) {
                        output.delete()
                    } else {
                        output.parentFile?.let {
                            if (!it.exists()) {
                                it.mkdirs()
                            }
                        }
                    }
                    try {
                        FileOutputStream(output).use { outputStream ->
                            body.byteStream().use { inputStream ->
                                val totalBytes = response.body?.contentLength()
                                // contentLength is -1 when the length is unknown. takeIf turns
                                // that, or 0, into null, which skips progress and avoids dividing
                                // by zero.
                                val bytesDown = totalBytes?.takeIf { it > 0 }
                                val buffer = ByteArray(4096)
                                var totalBytesRead = 0L
                                while (true) {
                                    val bytesRead = inputStream.read(buffer)
                                    if (bytesRead == -1) break
                                    outputStream.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    bytesDown?.let {
                                        // With 10000 bytes in total, the first 4096-byte read
                                        // gives 4096*100/10000 = 40.
                                        val downloadProgress = (totalBytesRead * 100 / bytesDown).toInt()
                                        onProgress.invoke(downloadProgress)
                                    }
                                }
                                outputStream.flush()
                                success.invoke(output)
                            }
                        }
                    } catch (e: Exception) {
                        // The partial file is removed so that isExistByUrl does not later return
                        // it as cached.
                        output.delete()
                        failure.invoke(e)
                        onProgress.invoke(0)
                    }
                }
            })
        } catch (e: Exception) {
            TLogger.error(TAG, "文件下载失败 $url")
            failure.invoke(e)
            onProgress.invoke(0)
        }
    }
}
