/*
 * Takes a video's frame at time zero, saves it as a JPEG in app-private storage and returns a
 * FileProvider content Uri for it; it also deletes content by Uri. getVideoThumbnail reads the
 * frame, then saveBitmapAsFile writes it. A failure in either step ends in a null result and a log
 * entry rather than a thrown exception. Every thumbnail goes to the same file name, so each call
 * overwrites the previous one.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log

import androidx.core.content.FileProvider

import com.aliyun.tongyi.kit.utils.TLogger

import java.io.File
import java.io.FileOutputStream

object OSSVideoThumbnail {
    private val TAG = "ImageUnderstanding:"

    fun getVideoThumbnail(context: Context, uri: Uri): Uri? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // Time is in microseconds. A null frame gives a null Uri, and no file is written.
            val bitmap = retriever.getFrameAtTime(0)
            retriever.release()
            return bitmap?.let { saveBitmapAsFile(context, it) }
        } catch (e: Exception) {
            e.printStackTrace()
            retriever.release()
            TLogger.error(TAG,"getVideoThumbnail fail, Exception is ${e.message} $uri ${Log.getStackTraceString(e)}")
        }
        return null
    }

    private fun saveBitmapAsFile(context: Context, bitmap: Bitmap): Uri? {
        val file = File(context.filesDir, "video_thumbnail.jpg")
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(file)
            // Quality 90 on the 0 to 100 JPEG scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            outputStream.flush()
        } catch (e: Exception) {
            TLogger.error(TAG,"saveBitmapAsFile fail, Exception is ${e.message}")
            e.printStackTrace()
            return null
        } finally {
            outputStream?.close()
        }
        // The Uri is built only when opening and writing above did not throw.
        return  FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider", file
        )
    }

    /**
     * Returns true only when the resolver reports at least one deleted row. Zero rows, or any
     * exception, gives false, and the exception is logged at debug level.
     */
    fun deleteImageByUri(context: Context, imageUri: Uri): Boolean {
        var result = false
        try {
            val resolver = context.contentResolver
            val rowsDeleted = resolver.delete(imageUri, null, null)
            if (rowsDeleted > 0) {
                result = true
            }
        } catch (e: Exception) {
            TLogger.debug(TAG, "deleteImageByUri: $e")
        }
        return result
    }
}
