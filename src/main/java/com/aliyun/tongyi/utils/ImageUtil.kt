/*
 * Downloads an image from a URL and saves it to the device's shared picture storage, reporting the
 * outcome through ImageDownloadCallback. downloadImageToLibrary starts the request through
 * ApiCaller, turns failed responses and missing bodies into onFailure, and passes any usable body
 * to passerImage. passerImage picks the file extension, opens a destination, copies the bytes and
 * then reports success or failure. On Android 10 and above the destination is a MediaStore entry
 * under Pictures. On older versions it is a file in DCIM that is then passed to the media scanner.
 */
package com.aliyun.tongyi.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody

object ImageUtil {

    private const val TAG = "ImageUtil"

    /**
     * Receives the result of a download: onSuccess after the bytes are written and flushed, or
     * onFailure with a readable message.
     */
    interface ImageDownloadCallback {
        fun onSuccess()
        fun onFailure(errorMessage: String)
    }

    fun downloadImageToLibrary(
        mContext: Context,
        url: String,
        name: String,
        callback: ImageDownloadCallback
    ) {
        // The catch covers only exceptions thrown while the request is being issued, and reports
        // them as a request error.
        try {
            ApiCaller.getInstance().downloadCallback(url, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    TLogger.error(TAG, "文件下载失败")
                    callback.onFailure("文件下载失败: ${e.message}")
                }

                override fun onResponse(call: Call, response: Response) {
                    // A non-success status is reported with the response's status message, and the
                    // body is never read.
                    if (!response.isSuccessful) {
                        callback.onFailure("文件下载失败: ${response.message}")
                        return
                    }

                    val resp = response.body ?: run {
                        callback.onFailure("文件下载失败: 响应体为空")
                        return
                    }

                    // Body parsing and saving happen here, so every later failure is reported by
                    // passerImage itself.
                    passerImage(resp, mContext, url, name, callback)

                }
            });

        } catch (e: Exception) {
            callback.onFailure("请求异常: ${e.message}")
            e.printStackTrace()
        }
    }

    @Throws(IOException::class)
    private fun passerImage(
        responseBody: ResponseBody,
        mContext: Context,
        url: String,
        name: String,
        callback: ImageDownloadCallback
    ) {
        // The match is anchored at the end of the URL. "a/b.JPG" yields "JPG", which is mapped to
        // "jpeg". "a/b.png?x=1" does not match and falls back to "jpeg".
        val extensionPattern = Pattern.compile(".*\\.(jpg|jpeg|png|gif)$", Pattern.CASE_INSENSITIVE)
        val extensionMatcher = extensionPattern.matcher(url)
        val extension = if (extensionMatcher.find()) {
            val url_extension = extensionMatcher.group(1)
            if (url_extension.equals(
                    "jpg",
                    ignoreCase = true
                )
            ) "jpeg" else url_extension
        } else {
            TLogger.info(TAG, "URL does not contain any recognizable image format, defaulting to jpeg")
            "jpeg"
        }

        TLogger.info(TAG, "Image extension to be saved: $extension")

        // The millisecond timestamp keeps repeated saves under the same name distinct, for example
        // "cat_123.png".
        val fileName = "${name}_${System.currentTimeMillis()}.$extension"
        var outputStream: OutputStream? = null
        var file: File? = null
        var uri: Uri? = null

        var inputStream: InputStream? = null
        try {
            inputStream = responseBody.byteStream()
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // 对于Android 10及以上版本，使用MediaStore保存图片
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/$extension")
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                // insert can return null, and the elvis below turns that into an IOException so
                // the catch block handles it.
                uri = mContext.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                // On Android 10 and above, file stays null, so the scan and the file cleanup below
                // apply only to the legacy branch.
                outputStream = uri?.let { mContext.contentResolver.openOutputStream(it) }
                    ?: throw IOException("Unable to open output stream")
            } else {
                // 对于Android 9及以下版本，使用传统方式保存图片
                val directory =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                file = File(directory, fileName)
                // A leftover file with the same generated name is replaced rather than appended
                // to.
                if (file.exists()) file.delete()
                outputStream = FileOutputStream(file)
            }

            // Copies the body in 4 KB chunks until read returns -1 at end of stream.
            val buffer = ByteArray(4096)
            var bytesRead: Int
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                outputStream?.write(buffer, 0, bytesRead)
            }
            outputStream?.flush()
            TLogger.info(TAG, "Image saved successfully")
            callback.onSuccess()
            // Only the legacy DCIM file is scanned so the gallery picks it up, because a
            // MediaStore insert already registers its entry.
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q && file != null) {
                MediaScannerConnection.scanFile(
                    mContext,
                    arrayOf(file.absolutePath),
                    null,
                    null
                )
            }
        } catch (e: Exception) {
            callback.onFailure("文件保存失败: ${e.message}")
            KAliyunUI.showSnackBar(mContext, "文件下载失败:" + e.message, KAliyunUI.ToastType.EXCEPTION)
            TLogger.error(TAG, "Failed to save image: ${e.message}", e)
            // Removes partial output: the legacy file, or the MediaStore row created by insert
            // when one exists.
            if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q || uri == null) {
                file?.takeIf { it.exists() }?.delete()
            } else {
                uri?.let { mContext.contentResolver.delete(it, null, null) }
            }
        } finally {
            // The elvis logs only when the stream was never opened, because close returns Unit and
            // is never null.
            inputStream?.close() ?: TLogger.error(TAG, "Failed to close InputStream")
            outputStream?.close() ?: TLogger.error(TAG, "Failed to close OutputStream")
        }
    }

}
