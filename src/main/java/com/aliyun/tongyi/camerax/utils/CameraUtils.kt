package com.aliyun.tongyi.camerax.utils

import android.content.ContentValues
import android.provider.MediaStore

/**
 * The MediaStore entries the camera screen saves its pictures and videos under.
 */
object CameraUtils {

    /** An image entry named fileName (the time when null) of the given mime type (image/jpeg when null). */
    @JvmStatic
    fun createImageValues(fileName: String?, mimeType: String?): ContentValues {
        return ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName ?: "IMG_" + System.currentTimeMillis())
            put(MediaStore.Images.Media.MIME_TYPE, mimeType ?: "image/jpeg")
        }
    }

    /** A video entry named fileName (the time when null) of the given mime type (video/mp4 when null). */
    @JvmStatic
    fun createVideoValues(fileName: String?, mimeType: String?): ContentValues {
        return ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, fileName ?: "VID_" + System.currentTimeMillis())
            put(MediaStore.Video.Media.MIME_TYPE, mimeType ?: "video/mp4")
        }
    }
}
