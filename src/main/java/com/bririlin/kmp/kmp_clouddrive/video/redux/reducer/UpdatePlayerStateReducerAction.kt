/*
 * Patches the page-wide settings of the player page state in one reducer step: the caller passes
 * only the settings that changed, and the reducer copies the state with those, keeping every other
 * value. A setting can't be cleared to null this way, since null means keep.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.reducer

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.model.DisplayStatus
import com.bririlin.kmp.kmp_clouddrive.video.model.DownUpScrollWay
import com.bririlin.kmp.kmp_clouddrive.video.model.PausePlayWay
import com.bririlin.kmp.kmp_clouddrive.video.model.PlaySpeed

/** Sets the page settings given; a null one keeps its value. */
class UpdatePlayerStateReducerAction(
    private val play: Int? = null,
    private val portraitPlaybackModeGestureFloating: Int? = null,
    private val isSerialBackupContinueSwipeUpdate: Boolean? = null,
    private val longPressPlaySpeed: PlaySpeed? = null,
    private val pausePlayWay: PausePlayWay? = null,
    private val downUpScrollWay: DownUpScrollWay? = null,
    private val forwardSent: Int? = null,
    private val displayStatus: DisplayStatus? = null,
) : ReducerAction<CloudPlayerPageState> {
    /**
     * Each of the eight settings falls back to its current value with ?:; e.g. displayStatus =
     * FULLSCREEN alone marks the page full screen while play, long-press speed, the gesture ways
     * and forwardSent stay as they were.
     */
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState = state.copy(
        play = play ?: state.play,
        portraitPlaybackModeGestureFloating = portraitPlaybackModeGestureFloating ?: state.portraitPlaybackModeGestureFloating,
        isSerialBackupContinueSwipeUpdate = isSerialBackupContinueSwipeUpdate ?: state.isSerialBackupContinueSwipeUpdate,
        longPressPlaySpeed = longPressPlaySpeed ?: state.longPressPlaySpeed,
        pausePlayWay = pausePlayWay ?: state.pausePlayWay,
        downUpScrollWay = downUpScrollWay ?: state.downUpScrollWay,
        forwardSent = forwardSent ?: state.forwardSent,
        displayStatus = displayStatus ?: state.displayStatus,
    )
}
