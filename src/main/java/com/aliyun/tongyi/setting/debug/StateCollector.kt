/*
 * Renders each emitted State onto the activity's views: the download, play and upload buttons, the
 * time labels, the seek bar and the file-name label. Any state other than Playing shows 00:00 and
 * zero progress.
 */
package com.aliyun.tongyi.setting.debug

import kotlinx.coroutines.flow.FlowCollector

internal class StateCollector<T>(val activity: DebugAudioDataCollectActivity) : FlowCollector<State> {
    suspend override fun emit(state: State) {
        // A null or empty URL disables the download button.
        val downloadEnable = !state.downloadUrl.isNullOrEmpty()
        activity.binding.download.isEnabled = downloadEnable

        val playerState = state.playerState
        activity.binding.tvPlay.apply {
            isEnabled = state.downloadState is DownloadState.Success
            text = if (playerState is PlayerState.Idle) "播放" else "停止"
        }
        activity.binding.totalTime.text = if (playerState is PlayerState.Playing) activity.playSdf.format(
            playerState.totalPosition
        ) else "00:00"
        activity.binding.playingTime.text = if (playerState is PlayerState.Playing) activity.playSdf.format(
            playerState.currentPosition
        ) else "00:00"
        // Playback progress as a fraction of the total length
        val progress = if (playerState is PlayerState.Playing) {
            // The 1f factor forces float division, so 30000 of 120000 gives 0.25.
            playerState.currentPosition * 1f / playerState.totalPosition
        } else {
            0f
        }
        activity.binding.seekBar.max=100
        // Progress is scaled to the 100-step bar, so 0.25 becomes 25.
        activity.binding.seekBar.progress=(progress * 100).toInt()

        val uploadEnable = activity.checkUploadReady(state)
        activity.binding.upload.isEnabled = uploadEnable
        // This when covers all four DownloadState cases, so it needs no else branch.
        activity.binding.fileName.text = when (val downloadState = state.downloadState) {
            is DownloadState.Success -> downloadState.downloadFile.name
            is DownloadState.Failure -> "文件下载失败.."
            is DownloadState.Loading -> "文件下载中.."
            is DownloadState.Idle -> "请先下载文件.."
        }
    }
}
