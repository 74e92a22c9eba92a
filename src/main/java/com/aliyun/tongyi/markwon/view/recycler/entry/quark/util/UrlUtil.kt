/*
 * Wraps android.net.Uri to read a URL's host and to append one query parameter, catching parsing
 * exceptions and falling back to null or to the original URL.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.util

import android.net.Uri

object UrlUtil {

    /**
     * 获取url中的域名
     */
    @JvmStatic
    fun getHostFromUrl(url: String?): String? {
        // Blank input returns null without parsing; a string with no scheme, such as a bare path,
        // yields a null host.
        if (url.isNullOrBlank()) {
            return null
        }
        var host: String? = null
        try {
            val urlComponents = Uri.parse(url)
            val hostTemp = urlComponents.host
            host = hostTemp
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return host
    }

    /**
     * 在url中加参数
     */
    @JvmStatic
    fun addParamsToUrl(url: String?, key: String?, param: String?): String? {
        // Only a null param skips the append; an empty param still adds "key=".
        if (url.isNullOrBlank() || key.isNullOrBlank() || param == null) {
            return url
        }
        var newUrlString = url
        try {
            val urlComponents = Uri.parse(url).buildUpon()
            // The parameter is appended, not replaced, so a URL that already has this key ends up
            // with it twice.
            urlComponents.appendQueryParameter(key, param)
            // 构建最终的URL字符串
            newUrlString = urlComponents.build().toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newUrlString
    }
}
