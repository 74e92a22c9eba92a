package com.aliyun.tongyi.kit.utils

object EncodeUtils {

    /** MD5 of the text's UTF-8 bytes, as 32 lower-case hex digits. */
    @JvmStatic
    fun MD5(text: String): String = MD5Utils.md5(text)
}
