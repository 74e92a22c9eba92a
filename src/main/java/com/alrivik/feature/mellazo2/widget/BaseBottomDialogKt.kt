/*
 * Builds a BaseBottomDialog and applies the caller's configuration block to it.
 */
package com.alrivik.feature.mellazo2.widget

@Suppress("FunctionName")
inline fun MellaZoBaseBottomDialog(block: (BaseBottomDialog) -> Unit): BaseBottomDialog {
    return BaseBottomDialog().apply(block)
}
