/*
 * Maps download panel intents to page and item events and dispatches no actions. A tip click opens
 * the tip panel. The know button and the mobile download choice reopen the download panel. Confirm
 * asks the page to create a download task from the intent's first component. Both wifi choices
 * hide the item's wifi tip view.
 */
package com.bririlin.kmp.kmp_clouddrive.video.controller

import com.bririlin.kmp.base.lifecycle.ILifecycleAgent
import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageEvent
import com.bririlin.kmp.kmp_clouddrive.video.mvi.intent.DownloadPanelIntent
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerItemStore
import com.bririlin.kmp.kmp_clouddrive.video.redux.CloudPlayerPageStore

class DownloadPanelController(
    lifecycle: ILifecycleAgent,
    val itemStore: CloudPlayerItemStore,
    val pageStore: CloudPlayerPageStore,
) : BaseController(lifecycle) {
    override fun handleIntent(intent: VideoIntent) {
        // Intents that are not download panel intents return here without effect.
        val mviIntent = intent as? DownloadPanelIntent ?: return
        when (mviIntent) {
            is DownloadPanelIntent.ClickDownloadTipIntent -> {
                pageStore.sendEvent(CloudPlayerPageEvent.ShowDownloadTipPanelEvent)
            }

            is DownloadPanelIntent.ClickConfirmBtnIntent -> {
                // 点击了确定按钮
                pageStore.sendEvent(CloudPlayerPageEvent.CreateDownloadTaskEvent(mviIntent.component1()))
            }

            is DownloadPanelIntent.ClickKnowBtnIntent -> {
                pageStore.sendEvent(CloudPlayerPageEvent.ShowDownloadPanelEvent)
            }

            is DownloadPanelIntent.ClickWaitWifiIntent -> {
                // Waiting for wifi only hides the tip view and sends no page event.
                itemStore.sendEvent(CloudPlayerItemEvent.OnShowWifiTipViewEvent(false))
            }

            is DownloadPanelIntent.ClickMobileDownloadIntent -> {
                // The wifi tip is hidden on the item store before the page store is asked to show
                // the download panel, so the two events go out in that order.
                itemStore.sendEvent(CloudPlayerItemEvent.OnShowWifiTipViewEvent(false))
                pageStore.sendEvent(CloudPlayerPageEvent.ShowDownloadPanelEvent)
            }
        }
    }
}
