package com.alrivik.feature.searchpage.searchbar

/** An event of the AI search posted on the event bus; the search bar listens for its type. */
class AiSearchEventDataBak(val eventType: Int) {
    companion object {
        /** The picture permission was given after the add button asked for it: the add goes on. */
        const val TYPE_ADD_IMAGE_AFTER_PERMISSION = 1
    }
}
