/*
 * Small string helpers built on regular expressions: stripping markdown images, appending an image
 * resize query, and testing for digit strings and URL-like text.
 */
package com.aliyun.tongyi.utils

import android.text.TextUtils
import java.util.regex.Pattern

object RegexUtils {
    fun replaceMarkdownImagesWithText(original: String, text: String): String {
        // Lazy quantifiers replace each image separately: "a ![x](p) b ![y](q)" with "[img]" gives
        // "a [img] b [img]".
        val regex = Regex("!\\[.*?\\]\\(.*?\\)")
        return original.replace(regex, text)
    }


    fun useAlicdnCustomImage(imgURL: String, width: Int, height: Int): String {
        val pattern = "images\\.example|pre-images\\.example"
        val regex = Regex(pattern)
        return if (regex.containsMatchIn(imgURL)) {
            "$imgURL?x-oss-process=image/resize,w_$width,h_$height"
        } else {
            imgURL
        }
    }

    fun isNumber(chars: CharSequence): Boolean {
        // Spaces count as matching characters, so "12 34" and "   " are true while "" and "-1" are
        // false.
        return Regex("^[0-9 ]+$").matches(chars)

    }

    fun isUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val pattern =
            "^(http://|https://)?((?:[A-Za-z0-9-]+)\\.)+([A-Za-z0-9]+)[/\\?\\:]?.*$"
        val matcher = Pattern.compile(pattern).matcher(url!!)
        return matcher.find()
    }
}
