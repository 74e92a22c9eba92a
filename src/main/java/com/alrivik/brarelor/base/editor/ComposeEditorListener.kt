package com.alrivik.brarelor.base.editor

/**
 * The compose editor's page events: its close and confirm buttons and its height. Each defaults to
 * doing nothing, so a listener takes only those it needs.
 */
interface ComposeEditorListener {
    fun onEditorCloseClick() {}

    fun onEditorConfirmClick(text: String, extra: Any?) {}

    fun onEditorHeightChanged(height: Int) {}
}
