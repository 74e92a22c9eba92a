package com.alrivik.brarelor.base.editor

/**
 * The compose editor's page events: its text, its confirm, clear and close buttons and its
 * height. Each defaults to doing nothing, so a listener takes only those it needs.
 */
interface ComposeEditorListener : EditorTextChangedListener, EditorConfirmListener, EditorCloseListener,
    EditorHeightChangeListener, EditorClearListener {
    override fun onEditorCloseClick() {}

    override fun onEditorHeightChanged(height: Int) {}
}
