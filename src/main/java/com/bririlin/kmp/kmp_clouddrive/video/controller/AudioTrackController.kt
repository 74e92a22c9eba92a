/*
 * Turns audio-track panel intents into store traffic. Clicking an audio track closes every open
 * panel through a page event, then hands the chosen value to the item store as a middleware action
 * that switches the track.
 */
package com.bririlin.kmp.kmp_clouddrive.video.controller

import com.bririlin.kmp.base.lifecycle.ILifecycleAgent
import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageEvent
import com.bririlin.kmp.kmp_clouddrive.video.mvi.intent.AudioTrackPanelIntent
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerPageStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.middleware.ItemSwitchAudioTrackMiddlewareAction

class AudioTrackController(
    lifecycle: ILifecycleAgent,
    val itemStore: CloudPlayerItemStore,
    val pageStore: CloudPlayerPageStore,
) : BaseController(lifecycle) {
    override fun handleIntent(intent: VideoIntent) {
        // Intents of any other type return here with no effect.
        val mviIntent = intent as? AudioTrackPanelIntent ?: return
        when (mviIntent) {
            is AudioTrackPanelIntent.ClickAudioTrackIntent -> {
                pageStore.sendEvent(CloudPlayerPageEvent.DismissAllPanelEvent)
                // component1() is the intent's first component, passed unchanged as the track to
                // switch to.
                itemStore.dispatch(ItemSwitchAudioTrackMiddlewareAction(mviIntent.component1()))
            }
        }
    }
}
