package com.bririlin.kmp_ai_studio.image_editor.context

/** The payload of an editor event posted through the editor's event centre: its action and the picture it concerns. */
open class EditEventValue(
    var imagePath: String? = null,
) {
    var action: String? = null
}
