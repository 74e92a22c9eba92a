package com.alrivik.feature.aipicvideo

/**
 * Where a finished text for the AI panels would go: the picture panel's view model hands its
 * callback as the primary one (it submits the text as a generation), the video panel's as the
 * secondary (it fills the editor and generates). Nothing in this version hands a text to the
 * panels, so neither callback is kept.
 */
object MellaZoVideoManger {

    var secondaryCallback: ((String) -> Unit)?
        get() = null
        set(@Suppress("UNUSED_PARAMETER") callback) {}

    fun setPrimaryCallback(callback: (String) -> Unit) {
    }
}
