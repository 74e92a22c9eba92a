/*
 * Creates a Compass web view through CompassWebViewFactory with a custom Nezha plugin setup. A
 * listener hides both scroll bars when the underlying WebViewImpl is created. Four plugins are
 * taken out of the default plugin list and QwenThemePlugin is added. The listener and config reach
 * the factory in a parameter map. The caller's client is attached, or else a fallback client that
 * only logs load errors.
 */
package com.aliyun.tongyi.agentChat.compass

import android.content.Context
import com.aliyun.tongyi.kit.utils.TLogger
import com.uc.compass.export.view.ICompassWebView
import com.uc.compass.webview.CompassWebViewClient
import com.uc.nezha.plugin.PluginConfig
import com.uc.nezha.plugin.fastscroll.FastScrollPlugin
import com.alrivik.feature.compass.adapter.CompassWebViewFactory
import com.alrivik.feature.webwindow.emptyscreen.EmptyScreenPlugin
import com.alrivik.feature.webwindow.nezha.plugin.QKThemePlugin
import com.alrivik.feature.webwindow.nezha.plugin.QkZoomPlugin
import com.alrivik.feature.webwindow.nezha.plugin.QwenThemePlugin
import com.alrivik.feature.webwindow.webview.WebViewImpl
import com.alrivik.feature.webwindow.webview.WebViewWrapper
import com.alrivik.main.NezhaHelper

object CompassWebViewHelper {

    private const val TAG = "CompassWebViewHelper"

    @JvmStatic
    fun createWebView2(context: Context, client: CompassWebViewClient? = null): ICompassWebView {
        val listener = object : WebViewWrapper.OnWebViewCreatedListener {
            override fun onWebViewCreated(webView: WebViewImpl) {
                webView.isHorizontalScrollBarEnabled = false
                webView.isVerticalScrollBarEnabled = false
            }

            // Nothing more is done here, because the scroll-bar setup already happens at creation.
            override fun onWebViewInitFinished(webView: WebViewWrapper) {
            }
        }
        val config: PluginConfig = NezhaHelper.createPluginConfig()
        // Removal is by class, so any listed plugin missing from the default list is skipped
        // without error.
        config.pluginList.removeAll(
            listOf(
                QkZoomPlugin::class.java,
                FastScrollPlugin::class.java,
                EmptyScreenPlugin::class.java,
                QKThemePlugin::class.java
            )
        )
        // Added after the removal, so the resulting list has QwenThemePlugin in place of
        // QKThemePlugin.
        config.pluginList.add(QwenThemePlugin::class.java)
        val params = mapOf(
            "sync" to true,
            "onWebViewCreatedListener" to listener,
            "config" to config
        )
        val webView = CompassWebViewFactory.getInstance().createWebView(context, params)
        // The fallback overrides only onReceivedError and leaves every other callback at its
        // default.
        webView.setClient(client ?: object : CompassWebViewClient() {
            override fun onReceivedError(
                view: ICompassWebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                TLogger.error(TAG, "onReceivedError: $errorCode, $description, $failingUrl")
            }
        })
        return webView
    }
}
