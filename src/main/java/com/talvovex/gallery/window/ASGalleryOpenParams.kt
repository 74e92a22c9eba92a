package com.talvovex.gallery.window

import com.talvovex.gallery.biz.oplayer.IMediaOpLayer
import com.talvovex.gallery.pager.GalleryComponent

/** What the gallery window opens with: its pages, the layer of its use over them and the page it starts on. */
class ASGalleryOpenParams(
    val components: List<GalleryComponent>,
    val opLayer: IMediaOpLayer,
    val initialPageIndex: Int = 0,
)
