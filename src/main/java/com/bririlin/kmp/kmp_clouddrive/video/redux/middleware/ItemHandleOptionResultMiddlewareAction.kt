/*
 * Applies the result of a player option to item state; only a successful
 * "rw.instance.select_audio" result with a non-null payload dispatches anything. Every other
 * option, a false flag or a null payload is ignored.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.middleware

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.AudioTrackInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerItemStateReducerAction

/**
 * 当前 option 结果处理的中间件
 */
class ItemHandleOptionResultMiddlewareAction(
    val option: String,
    val flag: Boolean,
    val payload: Any? = null,
) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        if (option == "rw.instance.select_audio" && payload != null && flag) {
            // The copy keeps the rest of the current audioState and replaces only
            // currentAudioTrackInfo with the payload, cast to AudioTrackInfo.
            store.dispatch(
                UpdatePlayerItemStateReducerAction(
                    audioState = store.stateFlow().value.audioState.copy(currentAudioTrackInfo = payload as AudioTrackInfo)
                )
            )
        }
    }
}
