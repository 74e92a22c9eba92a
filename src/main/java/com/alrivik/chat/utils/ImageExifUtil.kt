package com.alrivik.chat.utils

import android.media.ExifInterface

/**
 * Reads and writes the EXIF of a picture that goes into a query: kept across a compression, and
 * given the device's location where the picture has none.
 */
object ImageExifUtil {

    private val COPIED_TAGS = arrayOf(
        ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE,
        ExifInterface.TAG_MODEL, ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF
    )

    fun readExif(path: String?): ExifInterface? {
        if (path.isNullOrEmpty()) return null
        return try {
            ExifInterface(path)
        } catch (e: Exception) {
            null
        }
    }

    fun readExifCompat(path: String?): androidx.exifinterface.media.ExifInterface? {
        if (path.isNullOrEmpty()) return null
        return try {
            androidx.exifinterface.media.ExifInterface(path)
        } catch (e: Exception) {
            null
        }
    }

    /** Copies the tags of the original to the compressed copy and saves it. */
    fun copyExif(from: ExifInterface?, to: ExifInterface?) {
        if (from == null || to == null) return
        for (tag in COPIED_TAGS) {
            val value = from.getAttribute(tag) ?: continue
            to.setAttribute(tag, value)
        }
        to.saveAttributes()
    }

    fun hasLocation(exif: androidx.exifinterface.media.ExifInterface): Boolean = exif.latLong != null

    fun writeLocation(exif: androidx.exifinterface.media.ExifInterface, latitude: Double, longitude: Double) {
        exif.setLatLong(latitude, longitude)
        exif.saveAttributes()
    }
}
