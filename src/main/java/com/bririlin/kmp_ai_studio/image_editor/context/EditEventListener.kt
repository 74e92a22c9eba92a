package com.bririlin.kmp_ai_studio.image_editor.context

/** Told an editor event: its key and its payload (null when it carries none). */
fun interface EditEventListener {
    fun onEvent(key: String, value: EditEventValue?)
}
