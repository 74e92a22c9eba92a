/*
 * Turns the first frame of a video into a JPEG in the app's files directory and returns a
 * file-provider Uri for it, and deletes content by Uri. The retriever reads the frame and is
 * released, then the bitmap is saved, and any failure is logged and yields null.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Log
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import java.io.File
import java.io.FileOutputStream

object OSSVideoThumbnailHelper {

    private const val TAG = "ImageUnderstanding:"

    fun getVideoThumbnail(context: Context, uri: Uri): Uri? {
        val retriever = MediaMetadataRetriever()
        var thumbnailUri: Uri? = null
        try {
            retriever.setDataSource(context, uri)
            // Time zero asks for a frame at the very start, and a null bitmap leaves the result
            // null.
            val bitmap: Bitmap? = retriever.getFrameAtTime(0)
            // On success the retriever is released here, and on failure it is released in the
            // catch block instead.
            retriever.release()
            if (bitmap != null) {
                thumbnailUri = saveBitmapAsFile(context, bitmap)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            retriever.release()
            TLogger.error(TAG, "getVideoThumbnail fail, Exception is " + e.message + " " + uri + " " + Log.getStackTraceString(e))
        }
        return thumbnailUri
    }

    private fun saveBitmapAsFile(context: Context, bitmap: Bitmap): Uri? {
        // Every call writes this same name, so a new thumbnail replaces the previous one.
        val fileName = "video_thumbnail.jpg"
        val file = File(context.filesDir, fileName)
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(file)
            // JPEG at quality 90 out of 100, and the stream is closed in finally even when
            // compression throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
            fileOutputStream.flush()
        } catch (e: Exception) {
            TLogger.error(TAG, "saveBitmapAsFile fail, Exception is " + e.message)
            e.printStackTrace()
            return null
        } finally {
            fileOutputStream?.close()
        }
        return TYFileProvider.getUriForFile(file)
    }

    fun deleteImageByUri(context: Context, imageUri: Uri): Boolean {
        return try {
            val resolver: ContentResolver = context.contentResolver
            // Returns true only when the resolver reports at least one deleted row, and any
            // exception is logged and gives false.
            val deletedRows: Int = resolver.delete(imageUri, null, null)
            deletedRows > 0
        } catch (e: Exception) {
            TLogger.debug(TAG, "deleteImageByUri: $e")
            false
        }
    }

}
