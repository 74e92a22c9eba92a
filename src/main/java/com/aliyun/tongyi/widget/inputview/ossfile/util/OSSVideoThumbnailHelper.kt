package com.aliyun.tongyi.widget.inputview.ossfile.util

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.TYFileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * Makes a video's cover: its first frame, saved as a JPEG in the app's files directory, with the
 * frame's size. Each video gets its own file, so covers of several videos don't overwrite each
 * other.
 */
object OSSVideoThumbnailHelper {

    private const val TAG = "OSSVideoThumbnailHelper"

    class VideoThumbnail(val uri: Uri, val imageWidth: Int, val imageHeight: Int)

    /** Null when no frame can be read or the file can't be written. */
    fun getVideoThumbnail(context: Context, uri: Uri): VideoThumbnail? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(context, uri)
            val bitmap: Bitmap = retriever.getFrameAtTime(0) ?: return null
            val file = File(context.filesDir, "video_thumbnail_${System.currentTimeMillis()}.jpg")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            val thumbnailUri = TYFileProvider.getUriForFile(file) ?: return null
            VideoThumbnail(thumbnailUri, bitmap.width, bitmap.height)
        } catch (e: Exception) {
            TLogger.error(TAG, "getVideoThumbnail fail, ${e.message} $uri")
            null
        } finally {
            retriever.release()
        }
    }
}
