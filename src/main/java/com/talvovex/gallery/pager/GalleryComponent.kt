package com.talvovex.gallery.pager

import com.talvovex.gallery.config.PreviewConfig
import com.talvovex.gallery.model.MediaItem

/**
 * One page of the gallery (a category of media): its title, its media once loaded, how they are
 * previewed and how many the user may select.
 */
abstract class GalleryComponent(
    val title: String,
    val previewConfig: PreviewConfig,
    val maxSelectCount: Int,
) {
    /** The page's media, in the order they are shown; empty until loaded. */
    var allGalleryItems: List<MediaItem> = emptyList()
        protected set

    private var onLoaded: (() -> Unit)? = null
    private var loaded = false

    /** Loads the page's media once (later calls do nothing); the page's view hears when they are in. */
    fun tryPreloadInitialData() {
        if (loaded) return
        loaded = true
        allGalleryItems = loadItems()
        onLoaded?.invoke()
    }

    internal fun setOnLoaded(listener: (() -> Unit)?) {
        onLoaded = listener
    }

    protected abstract fun loadItems(): List<MediaItem>
}
