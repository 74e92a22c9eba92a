package com.brarelor.canvas.utils

import android.graphics.Bitmap
import android.util.Log
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult
import com.ucweb.common.util.ContextManager
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the canvas's pictures to files and requests: JPEG for an opaque picture, PNG where it has
 * transparency.
 */
object CanvasImageUtils {
    private const val TAG = "CanvasImageUtils"

    /** Saves into the editor's cache folder under a new name; the file's path, or null when it failed. */
    @JvmStatic
    fun saveBitmapToLocal(bitmap: Bitmap, opaque: Boolean): String? {
        val dir = File(ContextManager.getApplicationContext().cacheDir, "ai_editor")
        val name = "gen_${System.currentTimeMillis()}" + if (opaque) ".jpg" else ".png"
        return saveBitmapToLocal(File(dir, name).absolutePath, bitmap, opaque).ifEmpty { null }
    }

    /** Saves at full quality; the path, or "" when it failed. */
    @JvmStatic
    fun saveBitmapToLocal(path: String, bitmap: Bitmap, opaque: Boolean): String =
        write(path, bitmap, 100, opaque, bufferSize = 8 * 1024)

    /** Saves at the given JPEG quality through a large buffer; the path, or "" when it failed. */
    @JvmStatic
    fun saveBitmapToLocalNew(path: String, bitmap: Bitmap, quality: Int, opaque: Boolean): String =
        write(path, bitmap, quality, opaque, bufferSize = 64 * 1024)

    private fun write(path: String, bitmap: Bitmap, quality: Int, opaque: Boolean, bufferSize: Int): String {
        if (bitmap.isRecycled) return ""
        return try {
            val file = File(path)
            file.parentFile?.mkdirs()
            val format = if (opaque) Bitmap.CompressFormat.JPEG else Bitmap.CompressFormat.PNG
            val written = BufferedOutputStream(FileOutputStream(file), bufferSize).use { bitmap.compress(format, quality, it) }
            if (written) path else ""
        } catch (e: Exception) {
            Log.e(TAG, "save $path failed: ${e.message}")
            ""
        }
    }

    /** The picture encoded for a request (JPEG at quality 90, or PNG when it has transparency). */
    @JvmStatic
    fun readBytes(bitmap: Bitmap): ByteArray {
        val out = ByteArrayOutputStream()
        val format = if (bitmap.hasAlpha()) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        bitmap.compress(format, 90, out)
        return out.toByteArray()
    }

    /** A generation's task as an edit result carrying the pictures it made. */
    @JvmStatic
    fun toAlgorithmEditResult(task: ImageProcessTask, imageUrls: List<String>): AlgorithmEditResult =
        AlgorithmEditResult(task.code, task.msg, imageUrls, taskId = task.tid)

    /** The bytes of Base64 text, with or without a "data:...;base64," head; null when it is no Base64. */
    @JvmStatic
    fun base64Decode(text: String?): ByteArray? {
        if (text.isNullOrEmpty()) return null
        return try {
            java.util.Base64.getMimeDecoder().decode(text.substringAfter("base64,"))
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
