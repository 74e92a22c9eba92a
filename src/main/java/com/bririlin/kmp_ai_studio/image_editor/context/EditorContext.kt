package com.bririlin.kmp_ai_studio.image_editor.context

import com.bririlin.kmp_ai_studio.image_editor_v2.draft.handle.Draft

/**
 * One open editor: its event centre and its draft (the pictures it made). The editor that is open
 * now is the current one; it stops being current when it is released.
 */
class EditorContext(private val draft: Draft) {
    /** The tags the algorithm service gave the picture being edited. */
    @Volatile
    var labelInfos: List<String> = emptyList()
        private set

    private val eventCenter = EditEventCenter()

    init {
        current = this
    }

    fun getEventCenter(): EditEventCenter = eventCenter

    fun getDraft(): Draft = draft

    fun updateLabelInfos(infos: List<String>) {
        labelInfos = infos
    }

    fun release() {
        eventCenter.clear()
        if (current === this) current = null
    }

    companion object {
        @Volatile
        private var current: EditorContext? = null

        @JvmStatic
        fun current(): EditorContext? = current
    }
}
