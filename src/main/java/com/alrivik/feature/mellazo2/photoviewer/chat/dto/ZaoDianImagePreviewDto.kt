/*
 * Bundles an optional space item, image lists, reference image lists and a from value.
 */
package com.alrivik.feature.mellazo2.photoviewer.chat.dto

import com.bririlin.kmp_ai_studio.http.data.SpaceItem

data class ZaoDianImagePreviewDto(
    val spaceItem: SpaceItem?,
    val images: List<String>,
    val refImages: List<String>,
    val from: String
)
