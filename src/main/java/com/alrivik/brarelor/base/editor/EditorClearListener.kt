package com.alrivik.brarelor.base.editor

/** The compose editor's text cleared; the text names who cleared it. */
interface EditorClearListener {
    fun onEditorClearClick(text: String) {}
}
