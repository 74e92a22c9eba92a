/*
 * Defines the custom gesture panel's intents as VideoIntent values, each carrying the chosen
 * option as an Int.
 */
package com.bririlin.kmp.kmp_clouddrive.video.mvi.intent

import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent

sealed class CustomGesturePanelIntent : VideoIntent {
    /**
     * The Int is passed on unchecked; nothing here limits its range.
     */
    data class ClickPausePlayWayIntent(val pauseWay: Int) : CustomGesturePanelIntent()

    data class ClickDownUpScrollIntent(val downUpScrollWay: Int) : CustomGesturePanelIntent()
}
