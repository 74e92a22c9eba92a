package com.talvovex.gallery.trace

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.talvovex.gallery.model.MediaItem
import com.talvovex.gallery.model.MediaType

/** The gallery's statistics. */
object ASGalleryTracer {
    private const val PAGE_NAME = "page_ai_studio_gallery"

    /** A medium was selected or unselected: a click of media_select or media_unselect with its kind. */
    @JvmStatic
    fun onSelectionChanged(item: MediaItem) {
        val event = if (item.isSelected) "media_select" else "media_unselect"
        StatAgent.click(UtControlEvent(PAGE_NAME, event, Spm.build("ai_studio_gallery", "media", event), "ai_studio",
            mapOf("media_type" to if (item.type == MediaType.VIDEO) "video" else "image")))
    }
}
