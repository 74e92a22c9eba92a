/*
 * Declares the sealed intent set for the timing-exit settings panel.
 */
package com.bririlin.kmp.kmp_clouddrive.video.controller.timingexit

import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent

sealed class TimingExitSettingIntent : VideoIntent {
    data class SelectItemIntent(val state: TimingExitSettingPanelItem) : TimingExitSettingIntent()
}
