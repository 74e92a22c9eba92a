/*
 * Handles a forward-step choice in four steps. It closes every panel, writes the step into page
 * player state, saves it to shared preferences under a fixed key, and reports a click statistic.
 * The statistic uses a video context built from both stores.
 */
package com.bririlin.kmp.kmp_clouddrive.video.controller

import com.bririlin.kmp.base.lifecycle.ILifecycleAgent
import com.bririlin.kmp.base.shared_preferences.SharedPreferences
import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageEvent
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.mvi.intent.ForwardStepPanelIntent
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerPageStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerStateReducerAction
import com.bririlin.kmp.kmp_clouddrive.video.toVideoContext
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

class ForwardStepPanelController(
    lifecycle: ILifecycleAgent,
    val itemStore: CloudPlayerItemStore,
    val pageStore: CloudPlayerPageStore,
) : BaseController(lifecycle) {
    /**
     * Built on each call from the page store together with the item store, not cached.
     */
    private fun createVideoContext(): VideoContext = pageStore.toVideoContext(itemStore)

    override fun handleIntent(intent: VideoIntent) {
        val mviIntent = intent as? ForwardStepPanelIntent ?: return
        when (mviIntent) {
            is ForwardStepPanelIntent.ClickForwardStepIntent -> {
                pageStore.sendEvent(CloudPlayerPageEvent.DismissAllPanelEvent)
                // Only forwardSent is named, so the action's other parameters must have defaults
                // and keep them.
                pageStore.dispatch(
                    UpdatePlayerStateReducerAction(
                        forwardSent = mviIntent.component1()
                    )
                )
                // Any code that reads the saved step back must use this same key string.
                SharedPreferences.putInt("cloud_player_forward_step", mviIntent.component1())

                // The same step value, component1(), goes to the statistic as was stored above.
                KmpVideoUtStatHelper.statForwardStepClick(createVideoContext(), mviIntent.component1())
            }
        }
    }
}
