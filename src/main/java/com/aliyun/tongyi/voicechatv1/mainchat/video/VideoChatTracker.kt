/*
 * Sends analytics events for the video call page and for the voice-or-video choice dialog through
 * UTTrackerHelper. Click methods use the click reporter, and exposure methods use the manual
 * exposure reporter. Each call passes a fixed spm string, a page name, an event name and a
 * parameter map. The object holds no state, so the methods may be called in any order.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.ut.tracker.UTTrackerHelper

object VideoChatTracker {
    /**
     * The caller's current value goes out as text under key c1, so 1 is sent as "1"; the mute and
     * caption reports work the same way.
     */
    public fun reportClickSwitchCamera(current: Int) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.switch_camera_click.0",
            "tongyi_video_call",
            "switch_camera_click", mapOf("c1" to current.toString())
        )
    }

    public fun reportClickChangeTimbre() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.voice_selection_click.0",
            "tongyi_video_call",
            "voice_selection_click", emptyMap()
        )
    }

    public fun reportClickMute(current: Int) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.microphone_click.0",
            "tongyi_video_call",
            "microphone_click", mapOf("c1" to current.toString())
        )
    }

    public fun reportClickCaption(current: Int) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.subtitles_click.0",
            "tongyi_video_call",
            "subtitles_click", mapOf("c1" to current.toString())
        )
    }

    public fun reportClickSetting() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.settings_click.0",
            "tongyi_video_call",
            "settings_click", emptyMap()
        )
    }

    /**
     * Exposure event for the wrong-orientation toast; it sends an empty parameter map.
     */
    public fun reportWrongOrientationToast() {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_video_call.landscape_mode_exp.0",
            "tongyi_video_call",
            "landscape_mode_exp",
            emptyMap(),
            false
        )
    }

    // 「语音对话」、「视频对话」弹窗曝光
    public fun reportAVChatSelectDialogShow() {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.main_agent.voice_video_call_exp.0",
            "main_agent",
            "voice_video_call_exp",
            emptyMap(),
            false
        )
    }

    // 「语音对话」、「视频对话」点击
    public fun reportAVChatSelectDialogClick(isClickVoiceChat: Boolean) {
        // The spm string and the event name both switch on the same flag, so one event never mixes
        // voice and video identifiers.
        UTTrackerHelper.viewClickReporterSpm(
            if (isClickVoiceChat) "5176.main_agent.voice_call_click.0" else "5176.main_agent.video_call_click.0",
            "main_agent",
            if (isClickVoiceChat) "voice_call_click" else "video_call_click", emptyMap()
        )
    }

    // 音视频通话页面曝光
    public fun reportVideoCallPageShow() {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_video_call.video_call_exp.0",
            "tongyi_video_call",
            "video_call_exp",
            emptyMap(),
            false
        )
    }
}
