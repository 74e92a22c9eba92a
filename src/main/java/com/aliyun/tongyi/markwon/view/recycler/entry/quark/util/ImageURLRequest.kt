/*
 * Rewrites image URLs so that only images on a fixed allowlist of hosts get an image_process query
 * parameter requesting WebP output, optionally resized, and warms Glide's cache for a URL on a
 * worker thread. Both URL methods use UrlUtil to read the host and append the parameter, and
 * return the input unchanged when the host is not listed.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark.util

import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.bumptech.glide.Glide

object ImageURLRequest {

    /**
     * Matching is exact on the parsed host, so a subdomain of one of these entries is not matched.
     */
    private val resizeSupport = listOf("quark-to-office-cdn.bririlin.cn", "workspace-zb-cdn.bririlin.cn", "cdn-scan-assets-dl.bririlin.cn")

    fun requestWebpUrl(url: String?): String? {
        if (url == null) {
            return null
        }
        // 转码
        val host = UrlUtil.getHostFromUrl(url)
        if (!resizeSupport.contains(host)) {
            return url
        }
        return UrlUtil.addParamsToUrl(url, "image_process", "format,webp")
    }

    fun requestFixedSizeUrl(url: String?, wPix: Int, hPix: Int) : String? {
        if (url == null) {
            return null
        }
        // A zero width or height skips the whole rewrite, so the URL gets no WebP conversion
        // either; negative sizes are not caught here.
        if (wPix == 0 || hPix == 0) {
            return url
        }
        // 转码
        val host = UrlUtil.getHostFromUrl(url)
        if (!resizeSupport.contains(host)) {
            return url
        }
        // For example, wPix 300 and hPix 200 append image_process=format,webp/resize,h_200,w_300,
        // with the value encoded by the Uri builder.
        return UrlUtil.addParamsToUrl(url, "image_process", "format,webp/resize,h_${hPix},w_${wPix}")
    }

    /**
     * 预缓存大图
     */
    fun preFetch(url: String?) {
        ThreadPoolUtil.runOnSubThread(Runnable{
            val context = AppContext.get()
            var isSuccess = false
            try {
                // Checks the cache first; future.get() blocks the worker thread, and a cache miss
                // arrives as an exception that is swallowed, which leaves isSuccess false.
                val future = Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .onlyRetrieveFromCache(true)
                    .submit()
                isSuccess = future.get()?.exists() == true
            } catch (ignore: Exception) {}

            if (!isSuccess) {
                // This download is submitted but not awaited, so it finishes in the background.
                Glide.with(context).downloadOnly().load(url).submit()
            }
        })
    }
}
