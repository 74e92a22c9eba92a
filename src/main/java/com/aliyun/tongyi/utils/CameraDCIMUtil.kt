/*
 * Both entry points end in save, which names the file name_<millis>.<ext> and writes the bytes. On
 * Android 10 and up it inserts a MediaStore image entry under DCIM; below that it writes a file
 * into the public DCIM folder and asks the media scanner to index it. downloadImageToLibrary
 * reports from inside the download callback. copyImageFile reads and writes on the calling thread
 * before it reports.
 */
package com.aliyun.tongyi.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Saves pictures into the phone's camera album (DCIM). The outcome goes back through the caller's
 * handler: [MSG_DOWNLOAD_SUCCESS] or [MSG_DOWNLOAD_FAILED].
 */
object CameraDCIMUtil {
    private const val TAG = "CameraDCIMUtil"

    /**
     * Receivers tell the outcome apart only by the message's what, so these two codes must not
     * clash with other codes that the same handler receives.
     */
    const val MSG_DOWNLOAD_SUCCESS = 404
    const val MSG_DOWNLOAD_FAILED = 405

    /** The authority of the app's file provider, which shares saved files. */
    @JvmStatic
    fun getFileProviderAuthority(): String = "com.aliyun.tongyi.fileprovider"

    /** Downloads the image at url and saves it into the album, its name starting with name. */
    @JvmStatic
    fun downloadImageToLibrary(context: Context, url: String, name: String, handler: Handler) {
        // Anything thrown while starting the download is reported the same way as a failed
        // download.
        try {
            ApiCaller.getInstance().downloadCallback(url, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    TLogger.error(TAG, "download failed: $url", e)
                    handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response on every path, including when an exception is
                    // thrown.
                    response.use {
                        val body = it.body
                        // A non-success status or a missing body gives false without reading the
                        // body, and an IOException while reading gives false too. The extension is
                        // the body's MIME subtype, so image/png gives png; without a content type
                        // it is taken from the URL.
                        val saved = try {
                            it.isSuccessful && body != null &&
                                save(context, body.bytes(), name, body.contentType()?.subtype ?: extensionOf(url))
                        } catch (e: IOException) {
                            TLogger.error(TAG, "download failed: $url", e)
                            false
                        }
                        handler.sendEmptyMessage(if (saved) MSG_DOWNLOAD_SUCCESS else MSG_DOWNLOAD_FAILED)
                    }
                }
            })
        } catch (e: Exception) {
            TLogger.error(TAG, "download failed: $url", e)
            handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED)
        }
    }

    /** Copies the image file into the album, its name starting with name (less its extension). */
    @JvmStatic
    fun copyImageFile(context: Context, file: File, name: String, handler: Handler) {
        val saved = try {
            // The extension is cut from name so the timestamp goes before it: "cat.jpg" with a
            // .png file becomes cat_<millis>.png, and a file with no extension is saved as png.
            save(context, file.readBytes(), name.substringBeforeLast('.'), file.extension.ifEmpty { "png" })
        } catch (e: Exception) {
            TLogger.error(TAG, "copy failed: ${file.path}", e)
            false
        }
        handler.sendEmptyMessage(if (saved) MSG_DOWNLOAD_SUCCESS else MSG_DOWNLOAD_FAILED)
    }

    /**
     * For example, ".../a.PNG?w=1" gives png, because the optional query group lets a query string
     * follow the extension. A URL ending in .bmp or having no extension gives jpeg.
     */
    private fun extensionOf(url: String): String =
        Regex(".*\\.(jpg|jpeg|png|webp|gif)(\\?.*)?$", RegexOption.IGNORE_CASE).find(url)
            ?.groupValues?.get(1)?.lowercase() ?: "jpeg"

    private fun save(context: Context, bytes: ByteArray, name: String, ext: String): Boolean {
        // The millisecond suffix keeps repeated saves under one name apart.
        val fileName = "${name}_${System.currentTimeMillis()}.$ext"
        var output: OutputStream? = null
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/$ext")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                }
                // A null uri or stream returns false; the finally block still runs, with nothing
                // to close.
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: return false
                output = context.contentResolver.openOutputStream(uri) ?: return false
                output.write(bytes)
            } else {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                // The result of mkdirs is not checked. If the folder is missing, FileOutputStream
                // throws, and the catch returns false.
                dir.mkdirs()
                val file = File(dir, fileName)
                output = FileOutputStream(file)
                output.write(bytes)
                // The scan makes the new file show up in gallery apps. It runs asynchronously, and
                // save does not wait for it.
                MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
            }
            true
        } catch (e: Exception) {
            TLogger.error(TAG, "save failed: $fileName", e)
            false
        } finally {
            try {
                output?.close()
            } catch (e: IOException) {
                TLogger.error(TAG, "close failed: $fileName", e)
            }
        }
    }
}
