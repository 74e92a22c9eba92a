/*
 * Declares the only forward-step panel intent, which carries the chosen step as an integer.
 */
package com.bririlin.kmp.kmp_clouddrive.video.mvi.intent

import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent

sealed class ForwardStepPanelIntent: VideoIntent {
    data class ClickForwardStepIntent(val forwardStep: Int) : ForwardStepPanelIntent()
}
