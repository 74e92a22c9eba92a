package com.alrivik.feature.searchpage.searchbar

/**
 * What the search bar's voice bar tells its owner: a tap on the voice button, the voice bar and the
 * keyboard icon shown, a voice text to show, and the record permission to ask for.
 */
interface EvoVoiceBarListener {
    fun onVoiceClick()

    fun onVoiceBarDisplay()

    fun onKeyboardIconDisplay()

    fun onVoiceDisplay(text: String?)

    fun retrievePermission()
}
