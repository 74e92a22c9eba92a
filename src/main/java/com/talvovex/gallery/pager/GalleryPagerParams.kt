package com.talvovex.gallery.pager

/** What the gallery pager shows: its pages and the one it opens on. */
class GalleryPagerParams(
    val components: List<GalleryComponent>,
    val initialPageIndex: Int,
)
