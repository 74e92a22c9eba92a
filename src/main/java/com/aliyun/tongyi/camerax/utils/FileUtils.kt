package com.aliyun.tongyi.camerax.utils

import android.content.Context
import android.net.Uri
import java.io.File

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
}
