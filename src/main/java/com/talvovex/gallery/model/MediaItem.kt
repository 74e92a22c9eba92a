package com.talvovex.gallery.model

/** One picture or video of the gallery: its file, its kind, its folder (album) and whether the user selected it. */
class MediaItem(
    val path: String,
    val type: MediaType,
    val folder: String,
) {
    var isSelected: Boolean = false
}
