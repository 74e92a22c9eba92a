/*
 * Defines the audio-track panel's intents as VideoIntent values; its one intent carries the
 * clicked AudioTrackInfo.
 */
package com.bririlin.kmp.kmp_clouddrive.video.mvi.intent

import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent
import com.bririlin.kmp.kmp_clouddrive.video.model.AudioTrackInfo

sealed class AudioTrackPanelIntent : VideoIntent {
    data class ClickAudioTrackIntent(val selectAudioTrack: AudioTrackInfo) : AudioTrackPanelIntent()
}
