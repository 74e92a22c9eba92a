/*
 * Defines the download panel's intents as VideoIntent values: a confirm click carrying the chosen
 * Resolution, plus four clicks with no data.
 */
package com.bririlin.kmp.kmp_clouddrive.video.mvi.intent

import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent
import com.bririlin.kmp.kmp_clouddrive.video.model.Resolution

sealed class DownloadPanelIntent : VideoIntent {
    data class ClickConfirmBtnIntent(val selectResolution: Resolution) : DownloadPanelIntent()

    /**
     * Clicks with no data are data objects, so each is one shared instance with a readable
     * toString.
     */
    data object ClickDownloadTipIntent : DownloadPanelIntent()

    data object ClickKnowBtnIntent : DownloadPanelIntent()

    data object ClickWaitWifiIntent : DownloadPanelIntent()

    data object ClickMobileDownloadIntent : DownloadPanelIntent()
}
