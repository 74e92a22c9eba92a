package com.bririlin.monitor.spm.utils

import android.view.View
import android.webkit.WebView

/**
 * The web view's part of ViewActuallyVisibleResolver: a web view that is not attached to a window,
 * or has no size yet, shows nothing whatever its configuration says.
 */
object WebViewVisibilityHandler {

    fun canHandle(view: View): Boolean = view is WebView

    /**
     * A result for a web view that cannot be showing anything; null lets the configuration decide.
     */
    fun resolve(view: View, config: String?): ViewActuallyVisibleResolver.ViewVisibilityResult? {
        if (!view.isAttachedToWindow || view.width == 0 || view.height == 0) {
            return ViewActuallyVisibleResolver.ViewVisibilityResult.CustomResult(false)
        }
        return null
    }
}
