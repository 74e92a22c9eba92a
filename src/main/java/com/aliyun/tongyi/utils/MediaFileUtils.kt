/*
 * Checks picked media against upload limits and reads name, duration and size from content URIs.
 * The limit checks take a PictureSelector LocalMedia, and each returns false for null media. The
 * URI readers read the first row of a ContentResolver query, or use a MediaMetadataRetriever, and
 * fall back to null or 0 when data is missing.
 */
package com.aliyun.tongyi.utils

import android.app.Activity
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import com.aliyun.tongyi.kit.utils.FileUtils
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cropEnd
import com.luck.picture.lib.entity.cropStart
import com.luck.picture.lib.utils.MediaUtils
import kotlin.jvm.JvmStatic

object MediaFileUtils {

    @JvmStatic
    fun isVideoTooLarge(media: LocalMedia?): Boolean {
        // Both conditions must hold, with null media counting as size 0. For example, a
        // 6,000,000,000 byte image is not too large, while a video of that size is, since the
        // limit is 5,000,000,000.
        var isVideo = PictureMimeType.isHasVideo(media?.mimeType)
        return (media?.size ?: 0L) > 5_000_000_000L && isVideo
    }

    @JvmStatic
    fun isVideoNotMp4(media: LocalMedia?): Boolean {
        // Null media or mime type returns false; otherwise any video whose mime type does not
        // begin with the MP4 mime string counts.
        val mimeType = media?.mimeType ?: return false
        val isVideo = PictureMimeType.isHasVideo(mimeType)
        return !mimeType.startsWith(PictureMimeType.ofMP4()) && isVideo
    }

    @JvmStatic
    fun isVideoOver540p(context: Context, media: LocalMedia?): Boolean {
        if (media == null) return false
        val mimeType = media.mimeType ?: return false
        if (!PictureMimeType.isHasVideo(mimeType)) return false
        // Measures the trimmed file when a cut path exists, else the original real path.
        val videoSize = MediaUtils.getVideoSize(
            context, if (media.cutPath.isNullOrEmpty()) media.realPath else media.cutPath
        )
        // Compares pixel area, not orientation: 1280x720 gives 921,600 > 518,400 and is over,
        // while a portrait 540x960 equals the limit and is not.
        return videoSize.width * videoSize.height > 960 * 540
    }

    @JvmStatic
    fun isVideoTooLong(media: LocalMedia?): Boolean = media != null && media.duration >= 41 * 1_000

    fun LocalMedia.trimDuration(): Long {
        return this.cropEnd - this.cropStart
    }

    /**
     * True only with a cut file and a non-negative, strictly increasing crop range, so
     * trimDuration is positive whenever this returns true.
     */
    @JvmStatic
    fun LocalMedia.needTrim(): Boolean {
        return !this.cutPath.isNullOrEmpty()
                && this.cropStart >= 0 && this.cropEnd >= 0 && this.cropEnd > this.cropStart
    }

    /**
     * Returns null when the query yields no cursor, no rows or no display-name column; a found
     * name is passed through FileUtils.sanitizeFilename.
     */
    fun getName(activity: Activity, uri: Uri): String? {
        var name: String? = null
        val cursor = activity.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val displayNameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (displayNameIndex != -1) {
                    name = FileUtils.sanitizeFilename(it.getString(displayNameIndex))
                }
            }
        }
        return name
    }

    fun getDuration(activity: Activity, uri: Uri): Long {
        val metadataRetriever = MediaMetadataRetriever()
        try {
            metadataRetriever.setDataSource(activity, uri)
            return metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() ?: 0L
        } finally {
            metadataRetriever.release()
        }
    }

    fun getSize(activity: Activity, uri: Uri): Long {
        var size = 0L
        val cursor = activity.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            if (it.moveToFirst()) {
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                if (sizeIndex != -1) {
                    size = it.getLong(sizeIndex)
                }
            }
        }
        return size
    }
}
