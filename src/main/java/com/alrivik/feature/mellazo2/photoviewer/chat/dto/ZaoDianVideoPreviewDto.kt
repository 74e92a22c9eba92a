package com.alrivik.feature.mellazo2.photoviewer.chat.dto

import com.bririlin.kmp_ai_studio.http.data.SpaceItem

/** What the AI video preview shows: the creation card (may be null) and where it was opened from. */
data class ZaoDianVideoPreviewDto(
    val spaceItem: SpaceItem?,
    val from: String
)
