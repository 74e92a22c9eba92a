/*
 * A bottom-sheet dialog fragment that shows a WebView obtained from a factory inside its content
 * container. initContainer passes the tag and dialog to the factory and leaves the container empty
 * if it returns null. Dismissal removes the WebView from the container again.
 */
package com.aliyun.tongyi.widget.webview

import android.content.DialogInterface
import android.view.ViewGroup
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView
import com.aliyun.tongyi.uikit.databinding.FragmentEmbeddedFullViewBinding
import com.aliyun.tongyi.uikit.widget.dialog.BaseBottomSheetDialog
import com.aliyun.tongyi.uikit.widget.dialog.EmbeddedContainerDialogFragment

class EmbeddedFullWebViewDialogFragment private constructor(private val webViewFactory: WebViewFactory<TYPHAWVUCWebView>) : EmbeddedContainerDialogFragment() {
    companion object {
        const val TAG = "EmbeddedFullWebViewDialogFragment"

        fun newInstance(webViewFactory: WebViewFactory<TYPHAWVUCWebView>): EmbeddedFullWebViewDialogFragment {
            return EmbeddedFullWebViewDialogFragment(webViewFactory)
        }
    }

    override fun initContainer(binding: FragmentEmbeddedFullViewBinding, bottomSheetDialog: BaseBottomSheetDialog) {
        val webView = webViewFactory.createWebView(TAG, bottomSheetDialog) ?: return

        (webView.parent as? ViewGroup)?.removeView(webView)
        binding.contentView.addView(webView)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Detaches the WebView so a later initContainer can attach it again; binding may already
        // be null here.
        binding?.contentView?.removeAllViews()
    }
}
