package com.alrivik.chat_native.celebrate

import android.view.View

/**
 * Paints a celebration background config on views: the whole background, or its top or bottom part
 * alone, and again after a theme change.
 */
interface IBackgroundRenderer {
    fun applyTo(view: View)

    fun applyToTop(view: View)

    fun applyToBottom(view: View)

    fun updateTheme()
}
