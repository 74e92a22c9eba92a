package com.bririlin.kmp.base.utils

/** File name helpers of the shared modules. */
object KmpFileUtils {
    /** The part after the last dot of a name ("a.b.srt": "srt"); empty without one. */
    fun getFileExtension(fileName: String): String {
        val dot = fileName.lastIndexOf('.')
        return if (dot < 0 || dot == fileName.length - 1) "" else fileName.substring(dot + 1)
    }
}
