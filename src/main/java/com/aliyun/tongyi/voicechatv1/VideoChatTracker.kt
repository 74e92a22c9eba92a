/*
 * Reports analytics events for the video call page and the voice/video choice dialog through
 * UTTrackerHelper. Clicks go through viewClickReporterSpm, and exposures go through
 * viewExposureManualReporterSpm with a trailing false argument. Each call passes an spm string, a
 * page name, an event name and a parameter map. Methods that take an Int send it as a string under
 * the key c1; the others send an empty map. The object keeps no state, so its methods can be
 * called in any order.
 */
package com.aliyun.tongyi.voicechatv1

import com.aliyun.ut.tracker.UTTrackerHelper

object VideoChatTracker {
    /**
     * Converts value to text for c1. For example, 1 is sent as "1".
     */
    fun reportClickSwitchCamera(value:Int){
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.switch_camera_click.0",
            "tongyi_video_call",
            "switch_camera_click", mapOf("c1" to value.toString())
        )
    }

    fun reportClickChangeTimbre(){
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.voice_selection_click.0",
            "tongyi_video_call",
            "voice_selection_click", emptyMap()
        )
    }

    fun reportClickMute(value: Int){
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.microphone_click.0",
            "tongyi_video_call",
            "microphone_click", mapOf("c1" to value.toString())
        )
    }

    fun reportClickCaption(value: Int){
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.subtitles_click.0",
            "tongyi_video_call",
            "subtitles_click", mapOf("c1" to value.toString())
        )
    }

    fun reportClickSetting(){
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_video_call.settings_click.0",
            "tongyi_video_call",
            "settings_click", emptyMap()
        )
    }

    /**
     *  横屏时弹出方向提示toast的曝光
     */
    fun reportWrongOrientationToast(){
        // This is a manual exposure, so it is reported only when a caller invokes this method, for
        // example when the landscape warning toast appears.
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_video_call.landscape_mode_exp.0",
            "tongyi_video_call",
            "landscape_mode_exp", emptyMap(), false
        )
    }

    /**
     *  弹出视频和语音选择框
     */
    fun reportAVChatSelectDialogShow(){
        // Uses the main_agent page rather than tongyi_video_call because the dialog opens from
        // outside the call page.
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.main_agent.voice_video_call_exp.0",
            "main_agent",
            "voice_video_call_exp", emptyMap(), false
        )
    }
    /**
     * A single flag picks both the spm string and the event name. This keeps the two matched: true
     * gives voice_call_click, and false gives video_call_click.
     */
    fun reportAVChatSelectDialogClick(isClickVoiceChat:Boolean){
        UTTrackerHelper.viewClickReporterSpm(
            if (isClickVoiceChat) "5176.main_agent.voice_call_click.0" else "5176.main_agent.video_call_click.0",
            "main_agent",
            if (isClickVoiceChat) "voice_call_click" else "video_call_click", emptyMap()
        )
    }

    fun reportVideoCallPageShow(){
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_video_call.video_call_exp.0",
            "tongyi_video_call",
            "video_call_exp", emptyMap(), false
        )
    }
}
