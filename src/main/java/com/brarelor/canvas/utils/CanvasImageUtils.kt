package com.brarelor.canvas.utils

import android.graphics.Bitmap
import android.util.Log
import com.ucweb.common.util.ContextManager
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/** Writes the canvas's pictures to files: JPEG for an opaque picture, PNG where it has transparency. */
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
}
