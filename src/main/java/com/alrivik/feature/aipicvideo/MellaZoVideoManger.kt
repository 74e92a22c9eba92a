package com.alrivik.feature.aipicvideo

/**
 * Where a finished text for the AI panels goes: the picture panel's view model takes it as the
 * primary callback (it submits the text as a generation), the video panel's as the secondary (it
 * fills the editor and generates). Each panel's view model sets its callback as it is made.
 */
object MellaZoVideoManger {

    private var primaryCallback: ((String) -> Unit)? = null

    var secondaryCallback: ((String) -> Unit)? = null

    fun setPrimaryCallback(callback: (String) -> Unit) {
        primaryCallback = callback
    }
}
