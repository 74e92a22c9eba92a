package com.alrivik.brarelor.base.editor

/** The compose editor's text changed. */
interface EditorTextChangedListener {
    fun onEditorTextChanged(text: String) {}
}
