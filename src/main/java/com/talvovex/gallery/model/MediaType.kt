package com.talvovex.gallery.model

/** The kinds of media the gallery lists. */
enum class MediaType {
    IMAGE,
    VIDEO
}
