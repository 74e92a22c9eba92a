package com.bririlin.kmp_ai_studio.http.data

/**
 * A generation's extras: the produced and listed videos, the original music tracks with the
 * original sound's volume, and the published music's volume and info.
 */
class TextToImgExtra(
    var videoList: List<VideoInfo>? = null,
    var productInfo: List<VideoInfo>? = null,
    var originalAudioInfos: List<BGMInfoVO>? = null,
    var volume: Int? = null,
    var musicVolume: Int? = null,
    var musicInfo: BGMInfoVO? = null
) {
    class VideoInfo(var videoUrl: String? = null)
}
