package com.bririlin.kmp.kmp_clouddrive.video.redux.middleware

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.AudioTrackInfo

/**
 * Asks the player to play another audio track; the state takes the track when the player reports the
 * option done (ItemHandleOptionResultMiddlewareAction).
 */
class ItemSwitchAudioTrackMiddlewareAction(private val audioTrack: AudioTrackInfo) : CallableMiddlewareAction<CloudPlayerItemState> {
    override suspend fun call(store: Store<CloudPlayerItemState>) {
        if (store.stateValue.audioState.currentAudioTrackInfo == audioTrack) return
        store.emitEvent(CloudPlayerItemEvent.SetApolloOption("rw.instance.select_audio", audioTrack.index.toString()))
    }
}
