package com.alrivik.brarelor.base.editor

/** The compose editor's confirm (send) button tapped with its text and the extra data given with it. */
interface EditorConfirmListener {
    fun onEditorConfirmClick(text: String, extra: Any?) {}
}
