package com.aliyun.tongyi.camerax.utils

import java.io.File

object FileUtils {

    /** Whether a file stands at path; false for a null or empty path. */
    @JvmStatic
    fun isFileExist(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        return File(path).exists()
    }
}
