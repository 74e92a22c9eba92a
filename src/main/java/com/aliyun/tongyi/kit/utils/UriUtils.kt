/*
 * Appends query parameters to a base URL through Android's Uri builder, which percent-encodes each
 * key and value. The base URL comes back unchanged when either input is empty or building throws.
 */
package com.aliyun.tongyi.kit.utils

import android.net.Uri

class UriUtils {
    companion object {
        fun buildUrlWithEncoding(baseUrl: String, params: Map<String, String>): String {
            if (baseUrl.isEmpty() || params.isEmpty()) {
                return baseUrl
            }
            return try {
                val uri = Uri.parse(baseUrl)
                val uriBuilder = uri.buildUpon()
                // Keys are appended in the map's iteration order, after any query already present
                // in baseUrl.
                for ((key, value) in params) {
                    uriBuilder.appendQueryParameter(key, value)
                }
                return uriBuilder.build().toString()
            } catch (e: Exception) {
                TLogger.debugAll("UriUtils", "buildUrlWithEncoding", e.toString())
                baseUrl
            }
        }
    }
}
