package com.bririlin.kmp_ai_studio.http.data

/** A music track of a generation: its id, name, address, volume (0-100) and whether it loops. */
class BGMInfoVO(
    var musicId: String? = null,
    var name: String? = null,
    var audioUrl: String? = null,
    var volume: Int? = null,
    var loop: Boolean? = null
)
