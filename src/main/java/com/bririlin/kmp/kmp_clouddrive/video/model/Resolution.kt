package com.bririlin.kmp.kmp_clouddrive.video.model

import com.bririlin.kmp.kmp_clouddrive.video.util.ResolutionUtil

/**
 * One playable quality of a cloud video: its name ("normal", "super", "4k", "local", "dolby_vision" ...),
 * the stream it plays and the membership it needs.
 */
data class Resolution(
    val name: String = "",
    var videoInfo: VideoInfo? = null,
    val vipType: String? = null,
) {
    /** A downloaded copy on this device: named "local", or its stream is a file. */
    val isLocalVideo: Boolean
        get() = name == "local" || videoInfo?.url?.let { it.startsWith("file://") || it.startsWith("/") } == true

    val isDolbyVision: Boolean
        get() = name == "dolby_vision"

    /** Dolby Vision played in its compatible colours (原彩), where the video engine has no Dolby Vision. */
    val isDolbyVisionCompat: Boolean
        get() = isDolbyVision && !ResolutionUtil.isDolbyVisionEnabled()

    /** A local copy whose stream the player found to be Dolby Vision. */
    val isLocalDolbyVideo: Boolean
        get() = isLocalVideo && videoInfo?.dolbyVision != null
}

data class VideoInfo(
    val url: String? = null,
    val dolbyVision: DolbyVision? = null,
)

data class DolbyVision(val visionType: Int = 0)

/** A Dolby Vision stream plays under the "dolby_vision" name whatever quality it was found in. */
fun convertDolbyVisionIfNeed(resolution: Resolution): Resolution =
    if (resolution.videoInfo?.dolbyVision != null && !resolution.isDolbyVision) resolution.copy(name = "dolby_vision") else resolution

/** Where the last play of a file stopped. */
data class LastPlayInfo(val time: Long = 0, val resolutionName: String? = null)

data class AudioTrackInfo(val index: Int = 0, val name: String = "", val language: String? = null)

/** The play data of one file: its qualities and audio tracks, where it stopped, its local copy. */
data class PlayInfo(
    val defaultResolutionName: String? = null,
    val originDefaultResolutionName: String? = null,
    val videoList: List<Resolution>? = null,
    val lastPlayInfo: LastPlayInfo? = null,
    val audioList: List<AudioTrackInfo>? = null,
    val localFilePath: String? = null,
    val cookie: String? = null,
    val objKey: String? = null,
    val seekPreviewData: String? = null,
    val needFetchPreviewData: Boolean = false,
)

data class PlaySpeed(val speed: Float = 1.0f)

/** A cached span of the stream, in ms. */
data class CacheSegInfo(val start: Long = 0, val end: Long = 0, val total: Long = 0)

enum class LoadState { INIT, LOADING, SUCCESS, FAIL }

enum class DisplayStatus { NORMAL, FULLSCREEN, FLOATING, MINIMIZED }

enum class SpeedUpStatus { INIT, EXP_ING, SVIP_SPEED_ING, END }

/** How the picture fills the screen. */
enum class VideoScaleMode { FIT, FIT_WITH_CROPPING, FILL }
