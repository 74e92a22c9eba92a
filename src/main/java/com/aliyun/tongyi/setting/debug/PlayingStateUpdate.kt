/*
 * Reducer that copies a State, setting its player state to Playing with the elapsed milliseconds
 * read from the activity's audio track.
 */
package com.aliyun.tongyi.setting.debug

/**
 * 播放过程中的更新参数
 */
class PlayingStateUpdate(
    private val activity: DebugAudioDataCollectActivity,
    private val sampleRate: Int,
    private val totalDuration: Long
) : (State) -> State {
    override fun invoke(old: State): State {
        return old.copy(
            playerState = PlayerState.Playing(
                (activity.audioTrack?.playbackHeadPosition
                    ?: 0) * 1000L / sampleRate,
                totalDuration
            )
        )
    }
}
