package com.bririlin.qc.second_party_task.model

import kotlinx.serialization.Serializable

/** How a second-party task shows: its icons (light and dark), right image and colours, as the server sends them. */
@Serializable
data class SecondPartyTaskConfig(
    val icon: String? = null,
    val iconNight: String? = null,
    val rightImage: String? = null,
    val rightImageColorNight: String? = null,
    val rightImageColorNormal: String? = null,
    val textGradientColors: String? = null,
)
