/*
 * Snapshot of playback: a nullable media item, position in milliseconds and play state, exposed to
 * Java as getItem, getPositionMs and getPlayState.
 */
package com.aliyun.tongyi.common.player

import androidx.media3.common.MediaItem

data class TYMediaInfo(
    /** 播放的PlayItem */
    @get:JvmName("getItem")
    val mediaItem: MediaItem?,
    /** 当前播放进度 */
    @get:JvmName("getPositionMs")
    val progress: Long,
    /** 播放状态 */
    @get:JvmName("getPlayState")
    val state: TYPlayState
)
