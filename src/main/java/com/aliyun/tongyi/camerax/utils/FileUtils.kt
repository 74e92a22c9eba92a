package com.aliyun.tongyi.camerax.utils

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
}
