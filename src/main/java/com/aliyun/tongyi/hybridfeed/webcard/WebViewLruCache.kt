package com.aliyun.tongyi.hybridfeed.webcard

import android.taobao.windvane.webview.WVWebView
import android.util.LruCache
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Cache of web views by key; a removed view is destroyed.
 */
class WebViewLruCache : LruCache<String, WVWebView>(50) {
    override fun entryRemoved(
        evicted: Boolean,
        key: String?,
        oldValue: WVWebView?,
        newValue: WVWebView?
    ) {
        super.entryRemoved(evicted, key, oldValue, newValue)
        // Runs on eviction, on replacement under the same key (evicted is false) and on evictAll,
        // so a view is destroyed whenever it leaves the cache.
        oldValue?.destroy()
        TLogger.info("WebViewPool", "WebViewRemoved")
    }
}
