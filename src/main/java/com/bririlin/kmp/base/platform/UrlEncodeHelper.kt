package com.bririlin.kmp.base.platform

import java.net.URLEncoder

/** Encodes a value for a URL or a header (UTF-8, form encoding). */
object UrlEncodeHelper {
    fun urlencode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
