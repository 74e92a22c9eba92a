/*
 * Patches one video's item state in a single reducer step: the caller passes only the fields that
 * changed, and the reducer copies the state with those, keeping the rest. Since null means keep,
 * no field can be set to null through this action.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.AudioState
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.SpeedUpState
import com.bririlin.kmp.kmp_clouddrive.video.model.PlayInfo
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution
import com.bririlin.kmp.kmp_clouddrive.video.model.SpeedUpStatus

/** Sets the item fields given; a null one keeps its value. */
class UpdatePlayerItemStateReducerAction(
    private val playInfo: PlayInfo? = null,
    private val currentResolution: Resolution? = null,
    private val isPlaying: Boolean? = null,
    private val currentPosition: Long? = null,
    private val duration: Long? = null,
    private val seeking: Boolean? = null,
    private val audioState: AudioState? = null,
    private val speedUpStatus: SpeedUpStatus? = null,
    private val speedUpState: SpeedUpState? = null,
) : ReducerAction<CloudPlayerItemState> {
    /**
     * Each of the nine fields falls back to its current value with ?:, and fields outside them
     * pass through copy unchanged; e.g. isPlaying = false with currentPosition = 5000 gives a
     * paused state at 5000 whose duration and quality stay as they were.
     */
    override fun reducer(state: CloudPlayerItemState): CloudPlayerItemState = state.copy(
        playInfo = playInfo ?: state.playInfo,
        currentResolution = currentResolution ?: state.currentResolution,
        isPlaying = isPlaying ?: state.isPlaying,
        currentPosition = currentPosition ?: state.currentPosition,
        duration = duration ?: state.duration,
        seeking = seeking ?: state.seeking,
        audioState = audioState ?: state.audioState,
        speedUpStatus = speedUpStatus ?: state.speedUpStatus,
        speedUpState = speedUpState ?: state.speedUpState,
    )
}
