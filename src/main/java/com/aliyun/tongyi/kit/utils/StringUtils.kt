/*
 * Static string helpers for Java callers: null-safe emptiness checks and defaults, array
 * membership, and a substring that limits length by display units over UTF-16 bytes.
 */
package com.aliyun.tongyi.kit.utils

import android.text.TextUtils
import androidx.annotation.Keep
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

@Keep
object StringUtils {

    @Keep
    @JvmStatic
    fun substringByUnits(str: String, start: Int, unit: Int): String {
        try {
            val b = str.toByteArray(charset("Unicode"))
            // Skips the two-byte byte-order mark written by the "Unicode" (UTF-16) encoder, then
            // two bytes per char up to start.
            var len: Int = start * 2 + 2
            var realLen = 0
            // number of bytes taken from the start offset
            var count = 0
            while (len < b.size && realLen < unit) {
                // A zero byte adds no unit, so a char with a zero high byte such as 'a' counts 1
                // and a char with two nonzero bytes counts 2.
                if (b[len] == 0.toByte()) realLen--
                len++
                realLen++
                count++
            }
            if (count % 2 == 1) {
                // An odd count stopped mid-char. For "中" with unit 1, the first byte is taken and
                // is nonzero, so count drops to 0 and the result is "".
                if (b[len - 1] != 0.toByte()) count-- else count++
            }
            return String(b, start * 2 + 2, count, charset("Unicode"))
        } catch (e: UnsupportedEncodingException) {
            return ""
        }
    }

    @Keep
    @JvmStatic
    fun contains(array: Array<String>, str:String?):Boolean {
        // The array elements are non-null Strings, so a null str never matches and gives false.
        array.forEach {
            if (it == str) {
                return true
            }
        }
        return false
    }

    @Keep
    @JvmStatic
    fun nullToEmpty(s: String?) : String {
        return s ?: ""
    }

    @Keep
    @JvmStatic
    fun isEmpty(s:String?):Boolean {
        return TextUtils.isEmpty(s)
    }

    /** Null and "" both give "". */
    @Keep
    @JvmStatic
    fun getDefaultNotNull(s: String?): String {
        return if (TextUtils.isEmpty(s)) "" else s!!
    }
}
