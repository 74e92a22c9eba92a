package com.talvovex.gallery.config

/**
 * How a page's media are previewed: whether the preview lets the user select ([canSelect]) and the
 * text of its done button ([doneButtonText]).
 */
class PreviewConfig(
    val canSelect: Boolean = true,
    val doneButtonText: String = "下一步",
) {
    /** What the user did in the preview. */
    enum class Action {
        SELECT,
        DONE
    }
}
