package com.aliyun.tongyi.camerax.utils

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {

    /** Whether path is a content:// URI. */
    @JvmStatic
    fun isContent(path: String?): Boolean {
        return path?.startsWith("content://") == true
    }

    /** Whether a file stands at path; false for a null or empty path. */
    @JvmStatic
    fun isFileExist(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        return File(path).exists()
    }

    /**
     * Deletes the file a content URI, a file URI or a plain path names; false when nothing was
     * deleted.
     */
    @JvmStatic
    fun deleteFile(context: Context, uriOrPath: String?): Boolean {
        if (uriOrPath.isNullOrEmpty()) {
            return false
        }
        return try {
            if (uriOrPath.startsWith("content://")) {
                context.contentResolver.delete(Uri.parse(uriOrPath), null, null) > 0
            } else {
                val path = if (uriOrPath.startsWith("file://")) Uri.parse(uriOrPath).path else uriOrPath
                path != null && File(path).delete()
            }
        } catch (e: Exception) {
            false
        }
    }

    /** 1: a picture, 2: a video; anything else counts as a picture. */
    private fun suffixOf(type: Int, format: String?): String {
        if (!format.isNullOrEmpty()) {
            return if (format.startsWith(".")) format else ".$format"
        }
        return if (type == 2) ".mp4" else ".jpg"
    }

    private fun timeName(): String = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault()).format(Date())

    private fun cacheDir(context: Context, external: Boolean): File {
        val dir = if (external) context.externalCacheDir ?: context.cacheDir else context.cacheDir
        dir.mkdirs()
        return dir
    }

    /** A new picture file in the cache (the external cache when external and there is one). */
    @JvmStatic
    fun createTempImageFile(context: Context, external: Boolean): File {
        return File(cacheDir(context, external), "TY_IMG_" + timeName() + ".jpg")
    }

    /** A new file in the cache (the external cache when external and there is one) for a copy of a capture. */
    @JvmStatic
    fun createTempFile(context: Context, external: Boolean): File {
        return File(cacheDir(context, external), "TY_TEMP_" + timeName() + ".jpg")
    }

    /**
     * The file a capture is written to: in folder (the app's pictures or movies folder when null),
     * named prefix + time + suffix (the type's suffix when null); null when the folder can't be made.
     */
    @JvmStatic
    fun createCameraFile(context: Context, type: Int, folder: String?, prefix: String?, suffix: String?): File? {
        val dir = if (!folder.isNullOrEmpty()) {
            File(folder)
        } else {
            context.getExternalFilesDir(if (type == 2) "Movies" else "Pictures") ?: File(context.filesDir, "camera")
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        return File(dir, (prefix ?: if (type == 2) "VID_" else "IMG_") + timeName() + suffixOf(type, suffix))
    }

    /** The file a saved capture is copied to: fileName (the time when null) in dir (as createCameraFile when null). */
    @JvmStatic
    fun createMediaFile(context: Context, type: Int, fileName: String?, dir: String?, format: String?): File? {
        if (fileName.isNullOrEmpty()) {
            return createCameraFile(context, type, dir, null, format)
        }
        val folder = if (!dir.isNullOrEmpty()) File(dir) else createCameraFile(context, type, null, null, format)?.parentFile ?: return null
        if (!folder.exists() && !folder.mkdirs()) {
            return null
        }
        return File(folder, fileName)
    }

    /** Copies the file that a path or a content/file URI names to dst; false when nothing was copied. */
    @JvmStatic
    fun copyFile(context: Context, src: String?, dst: String): Boolean {
        if (src.isNullOrEmpty() || dst.isEmpty() || src == dst) {
            return false
        }
        return try {
            val input = if (src.startsWith("content://") || src.startsWith("file://")) {
                context.contentResolver.openInputStream(Uri.parse(src))
            } else {
                FileInputStream(src)
            } ?: return false
            copyStream(input, try { FileOutputStream(dst) } catch (e: Exception) { null })
        } catch (e: Exception) {
            false
        }
    }

    /** Copies input to output and closes both; false when output is null or the copy fails. */
    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream?): Boolean {
        if (output == null) {
            input.close()
            return false
        }
        return try {
            input.use { i -> output.use { o -> i.copyTo(o) } }
            true
        } catch (e: Exception) {
            false
        }
    }
}
