/*
 * Drives the bottom sheet's web view. It records each started page URL, reveals the web view when
 * loading finishes and hides the loader on errors. Requests whose path starts with "/tongyiimg"
 * are answered from local files through the fragment, but only when the current page host passes
 * WebUtils.isWhiteHost. Every other request falls back to WVWebViewClient.
 */
package com.aliyun.tongyi.widget.webview

import android.content.Context
import android.graphics.Bitmap
import android.taobao.windvane.webview.WVWebViewClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.core.view.isVisible
import com.aliyun.tongyi.browser.utils.WebUtils
import com.aliyun.tongyi.databinding.ViewBottomWebContainerBinding

class BottomWebViewClient(
    private val binding: ViewBottomWebContainerBinding,
    private val fragment: BottomWebDialogFragment,
    context: Context?
) : WVWebViewClient(context) {

    /** The page last started, whose host decides whether it may read the local pictures. */
    @Volatile
    private var pageUrl = ""

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageUrl = url.orEmpty()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        binding.loadingLayout.isVisible = false
        binding.webView.isVisible = true
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // After an error the web view stays gone unless onPageFinished later reveals it.
        binding.loadingLayout.isVisible = false
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {

        if (request?.url != null) {
            val originUrl = request.url.toString()
            val localPath = request.url.path
            // The prefix match is case-sensitive, and the host check uses the page URL rather than
            // the request URL.
            if (localPath?.startsWith(
                    "/tongyiimg",
                    false
                ) == true && WebUtils.isWhiteHost(pageUrl)
            ) {
                val result = fragment.createImageWebResourceResponse(originUrl, localPath)
                if (result != null) {
                    val headers = mutableMapOf<String, String>()
                    // The wildcard CORS header lets page scripts from any origin read the local
                    // image.
                    headers["Access-Control-Allow-Origin"] = "*"
                    result.responseHeaders = headers
                    return result
                }
            }
        }
        // A null result from the fragment falls through to the default handling.
        return super.shouldInterceptRequest(view, request)
    }

}
