/*
 * Supplies a view for a dialog, or null when none is available.
 */
package com.aliyun.tongyi.widget.webview

import android.app.Dialog
import android.view.View

fun interface WebViewFactory<T  : View> {
    fun createWebView(tag: String, dialog: Dialog) : T?
}
