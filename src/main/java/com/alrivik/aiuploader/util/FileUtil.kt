/*
 * Gives a file's name, lowercased in the default locale, with the text from its last dot onward
 * removed.
 */
package com.alrivik.aiuploader.util

import java.io.File
import java.util.Locale

object FileUtil {
    // 获取不带后缀名的文件名（转为小写）
    fun getFileBaseName(file: File): String {
        val name = file.name
        // Only the last dot splits, so "a.tar.gz" gives "a.tar".
        val i = name.lastIndexOf(".")
        return if (i == -1) {
            name.lowercase(Locale.getDefault())
        } else {
            name.substring(0, i).lowercase(Locale.getDefault())
        }
    }
}
