/*
 * Appends each map entry to a URL as a query parameter through Android's Uri builder, which
 * percent-encodes keys and values, and falls back to the unchanged base URL when there is nothing
 * to add or building fails.
 */
package com.aliyun.tongyi.utils

import android.net.Uri
import com.aliyun.tongyi.kit.utils.TLogger

class UriUtils {
    companion object {
        fun buildUrlWithEncoding(baseUrl: String, params: Map<String, String>): String {
            if (baseUrl.isEmpty() || params.isEmpty()) {
                return baseUrl
            }
            return try {
                val uriBuilder = Uri.parse(baseUrl).buildUpon()
                // Entries go after any query already in the URL, and an existing key is not
                // replaced, so it may appear twice.
                for ((key, value) in params) {
                    key.let {
                        uriBuilder.appendQueryParameter(
                            it,
                            value
                        )
                    }
                }
                uriBuilder.build().toString()
            } catch (e: Exception) {
                // On failure the log records the exception and the caller gets the base URL with
                // no parameters.
                TLogger.debug("UriUtils","buildUrlWithEncoding","${e}")
                baseUrl
            }
        }
    }
}
