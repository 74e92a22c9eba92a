/*
 * Loads the cloud player's saved preferences into a page store as a sequence of
 * UpdatePlayerStateReducerAction dispatches, each carrying just the fields that step reads. Every
 * value comes from SharedPreferences. When a key is absent, the value falls back to a
 * PlayerGlobalSettings default, a value from the "settings" group, or a fixed literal. The
 * long-press speed also depends on whether the host reports the 10x play-speed feature.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.middleware

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerHostService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.model.DownUpScrollWay
import com.bririlin.kmp.kmp_clouddrive.video.model.PausePlayWay
import com.bririlin.kmp.kmp_clouddrive.video.model.PlaySpeed
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerPageStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerStateReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.util.PlayerGlobalSettings

/**
 * 初始化 store 的中间件
 */
class InitStoreMiddlewareAction : CallableMiddlewareAction<CloudPlayerPageState> {
    override suspend fun call(store: Store<CloudPlayerPageState>) {
        // Any other store type skips all of the loading below, so none of these settings reach its
        // state.
        if (store is CloudPlayerPageStore) {
            // contains is checked first so that a stored 0 is kept, while a missing key uses the
            // global default rather than the 0 given to getInt.
            val globalPlayWay = if (SharedPreferences.contains("cloud_player_play_way")) {
                SharedPreferences.getInt("cloud_player_play_way", 0)
            } else {
                PlayerGlobalSettings.defaultPlayWay()
            }
            // Same pattern as the play way: the portrait value falls back to its own global
            // default only when the key was never stored.
            val portraitPlaybackModeGestureFloating =
                if (SharedPreferences.contains("cloud_player_play_way_portrait")) {
                    SharedPreferences.getInt("cloud_player_play_way_portrait", 0)
                } else {
                    PlayerGlobalSettings.defaultPortraitPlayWay()
                }
            // An absent key reads as false, so the continue-swipe-up behaviour starts off.
            val swipeUp = SharedPreferences.getBoolean("cloud_player_backup_series_auto_swipe_up", false)
            // The play way, portrait mode and swipe-up flag share one dispatch; the settings below
            // each get their own.
            store.dispatch(
                UpdatePlayerStateReducerAction(
                    play = globalPlayWay,
                    portraitPlaybackModeGestureFloating = portraitPlaybackModeGestureFloating,
                    isSerialBackupContinueSwipeUpdate = swipeUp,
                )
            )
            // 长按倍速
            if (CloudPlayerHostService.isApolloFeatureSupport("ro.global.feature.play_speed_10x")) {
                //set 10x logic
                val longPressPlaySpeed = SharedPreferences.getFloat(
                    "cloud_player_long_press_play_speed",
                    SharedPreferences.getFloatValue(
                        "video_long_press_play_speed",
                        3.0f,
                        "settings"
                    )
                )
                // The player's own key wins; without it the speed stored as
                // video_long_press_play_speed in the settings group is used, and 3.0f if that is
                // missing too. Without the feature no preference is read and the speed is fixed at
                // 2.0f.
                store.dispatch(
                    UpdatePlayerStateReducerAction(
                        longPressPlaySpeed = PlaySpeed(longPressPlaySpeed)
                    )
                )
            } else {
                //fixed speed without 10x support
                store.dispatch(UpdatePlayerStateReducerAction(longPressPlaySpeed = PlaySpeed(2.0f)))
            }

            // The settings-group flag is only the default for the player's own key and itself
            // defaults to true, so with neither stored the result is DoubleTap.
            val pausePlayWay =
                if (SharedPreferences.getBoolean(
                        "cloud_player_pause_play_way",
                        SharedPreferences.getBooleanValue("setting_video_gesture_double_pause", true, "settings")
                    )
                ) {
                    PausePlayWay.DoubleTap
                } else {
                    PausePlayWay.SingleTap
                }
            store.dispatch(UpdatePlayerStateReducerAction(pausePlayWay = pausePlayWay))

            // Same precedence as the pause way: with neither key stored the default true selects
            // ChangeVideo, and only a stored false gives VolumeLight.
            val downUpScrollWay =
                if (SharedPreferences.getBoolean(
                        "cloud_player_down_up_scroll",
                        SharedPreferences.getBooleanValue("setting_video_vertical_move_paging", true, "settings")
                    )
                ) {
                    DownUpScrollWay.ChangeVideo
                } else {
                    DownUpScrollWay.VolumeLight
                }
            store.dispatch(UpdatePlayerStateReducerAction(downUpScrollWay = downUpScrollWay))

            // The forward step defaults to 10 when none has been saved and is passed on unchanged.
            val forwardSent = SharedPreferences.getInt("cloud_player_forward_step", 10)
            store.dispatch(UpdatePlayerStateReducerAction(forwardSent = forwardSent))
        }
    }

}
