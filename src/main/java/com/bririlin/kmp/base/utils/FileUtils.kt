package com.bririlin.kmp.base.utils

import java.io.File

/** The KMP base's file helpers for a path on this device. */
object FileUtils {
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
