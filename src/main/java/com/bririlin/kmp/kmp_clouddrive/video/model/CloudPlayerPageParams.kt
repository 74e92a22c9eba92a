package com.bririlin.kmp.kmp_clouddrive.video.model

import com.bririlin.kmp.kmp_clouddrive.video.SceneData

/**
 * What the cloud video player page is opened with: the file to play (its fid, name, size, space and
 * source), where the page came from (sceneData), and the play data the opener already holds.
 */
data class CloudPlayerPageParams(
    val fid: String = "",
    val title: String? = null,
    val playFileName: String = "",
    val thumbnail: String? = null,
    val size: Long = 0,
    val nameSpace: String? = null,
    val fileSource: String? = null,
    val taskUpdatedAt: String? = null,
    val sceneData: SceneData? = null,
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
    /** Opened from a share's guest page (the viewer does not own the file). */
    val isGuestPage: Boolean = false,
    /** 1: a guest's play of a cloud file, which pages through nothing. */
    val cloudGuest: Int = 0,
    /** The opener's kind where it is a preview or a group's play. */
    val bSubType: BSubType? = null,
)

/** The openers whose play lists hold only the opened file. */
enum class BSubType { CLOUD_DRIVE_SHARE_DETAIL_PREVIEW, CLOUD_DRIVE_VIDEO_PREVIEW, CLOUD_DRIVE_GROUP_PLAY }
