/*
 * Immutable snapshot of download URL, download, player and upload states, all starting idle.
 */
package com.aliyun.tongyi.setting.debug

data class State (
    val downloadUrl: String? = null,
    val downloadState: DownloadState = DownloadState.Idle,
    val playerState: PlayerState = PlayerState.Idle,
    val uploadState: UploadState = UploadState.Idle
)
