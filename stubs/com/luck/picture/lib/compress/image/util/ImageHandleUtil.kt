// Stand-in for the image compressor of the picture selector build this app was made with (a fork of
// PictureSelector, whose compress package the first commit holds only TYImageCompress of); the
// served PictureSelector v3.11.1 has none of it. Reads an image's orientation from its EXIF data.
package com.luck.picture.lib.compress.image.util

import android.media.ExifInterface

object ImageHandleUtil {
    /** The clockwise rotation the image needs, in degrees (0 when unknown). */
    @JvmStatic
    fun getBitmapDegree(path: String): Int {
        return try {
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }
}
