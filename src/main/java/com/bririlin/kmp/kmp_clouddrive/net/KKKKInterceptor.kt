/*
 * Rewrites a URL so that it carries a kkkk query parameter.
 */
package com.bririlin.kmp.kmp_clouddrive.net

import com.eygraber.uri.Uri
import com.bririlin.kmp.base.net.URLInterceptor

class KKKKInterceptor : URLInterceptor {
    override fun onIntercept(originUrl: String): String {
        val uri = Uri.parse(originUrl)
        // Rebuilds scheme, authority, path and fragment, then copies every query value in order,
        // so repeated keys keep all their values.
        val builder = Uri.Builder()
            .scheme(uri.scheme)
            .authority(uri.authority)
            .path(uri.path)
            .fragment(uri.fragment)

        // 参数转移到URL后面
        uri.getQueryParameterNames().forEach { key ->
            uri.getQueryParameters(key).forEach { value ->
                builder.appendQueryParameter(key, value)
            }
        }

        // 未带 kkkk 参数时追加标记
        if (uri.getQueryParameter("kkkk") == null) {
            builder.appendQueryParameter("kkkk", "1")
        }

        return builder.build().toString()
    }
}
