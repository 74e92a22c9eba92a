/*
 * Holds the chat page's views together as one value.
 */
package com.alrivik.chat_native.transition

import android.view.View

/**
 * Only bottomMoreLayer may be null; every other view is required.
 */
data class ChatPageViewData(
    val container: View,
    val titleBar: View,
    val contentView: View,
    val bottomMoreLayer: View?,
    val bottomDeclarationView: View,
    val chatEditorLayer: View
)
