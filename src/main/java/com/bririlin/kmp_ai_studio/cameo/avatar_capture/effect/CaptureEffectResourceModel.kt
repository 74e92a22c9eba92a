package com.bririlin.kmp_ai_studio.cameo.avatar_capture.effect

/** A resource of the cameo avatar capture's effect, downloaded from its url; a required one must be there to capture. */
data class CaptureEffectResourceModel(
    val url: String? = null,
    val isRequired: Boolean = false,
)
