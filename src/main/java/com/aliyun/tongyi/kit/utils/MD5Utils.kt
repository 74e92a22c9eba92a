package com.aliyun.tongyi.kit.utils

import java.security.MessageDigest

object MD5Utils {

    /**
     * MD5 of the string's UTF-8 bytes, as 32 lower-case hex digits.
     */
    @JvmStatic
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
