/*
 * Exposes a WindVane JavaScript bridge action that hands "send" calls to a TYMtopBridge built
 * around this plugin, and returns each MtopResult to the page through the callback context stored
 * on it. The bridge can read the current page URL and user agent from the plugin's web view.
 */
package com.aliyun.tongyi.browser.plugin.mtop

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WindVaneInterface
import com.aliyun.tongyi.browser.mtopplugin.MtopResult

class TYMtopWVPlugin : WVApiPlugin() {
    private val bridge = TYMtopBridge(this)

    companion object {
        const val SUCCESS = "SUCCESS::调用成功"
        const val TAG = "MtopWVPlugin"
    }

    // Falls back to an empty string when the web view or its URL is unavailable
    fun getCurrentUrl(): String {
        var currentUrl: String
        try {
            val url: String = mWebView.url
            currentUrl = url
        }catch (e:Exception){
            currentUrl = ""
        }

        return currentUrl;
    }

    /**
     * Only the "send" action is handled; any other action, including null, returns false so
     * WindVane treats it as unsupported.
     */
    override fun execute(action: String?, params: String?, callback: WVCallBackContext?): Boolean {
        var handled = true
        if ("send" == action) {
            send(callback, params)
        } else {
            handled = false
        }
        return handled
    }

    @WindVaneInterface
    fun send(callback: WVCallBackContext?, params: String?) {
        bridge.send(callback, params)
    }

    fun dispatchResult(r: MtopResult) {
        if (r.isSuccess) {
            r.jsContext?.success(r.toString())
        } else {
            r.jsContext?.error(r.toString())
        }
        // Clearing the context means a repeated dispatch of the same result reaches neither
        // callback, because both calls above are null-safe.
        r.jsContext = null
    }

    fun getBridge(): TYMtopBridge {
        return bridge;
    }

    // Falls back to an empty string when the web view or its user agent is unavailable
    fun getUserAgent(): String {
        var userAgent : String
        try {
            userAgent = mWebView.userAgentString
        }catch (e:Exception){
            userAgent = ""
        }
        return userAgent;
    }
}
