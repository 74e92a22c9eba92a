package com.bririlin.kmp.base.utils

/** The KMP base's file helpers for a path on this device: the app's own file helpers. */
object FileUtils {
    @JvmStatic
    fun exists(path: String?): Boolean = com.ucweb.common.util.file.FileUtils.exists(path)
}
