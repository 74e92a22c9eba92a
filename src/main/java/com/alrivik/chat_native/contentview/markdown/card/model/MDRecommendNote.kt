package com.alrivik.chat_native.contentview.markdown.card.model

/** A recommended note of the answer's note card: its picture, the text under it and the page it opens. */
data class MDRecommendNote(
    val src: String? = null,
    val footerText: String? = null,
    val url: String? = null
)

/** The recommended notes card's data: its notes, in order. */
data class MDRecommendNoteList(val list: List<MDRecommendNote>? = null)
