package com.bririlin.aistudio.bgm.model

/** A background music track on the device: its id, title, artist, cover, local file, length in seconds and when it came. */
data class BGMItemModel(
    val id: String,
    val title: String,
    val artist: String,
    val cover: String,
    val audioFilePath: String,
    val duration: Double,
    val musicId: String,
    val timestamp: Long
)
