/*
 * Turns voice-call screen events into calls on UTTrackerHelper's exposure or click reporter. Each
 * call carries a fixed SPM string, the page name tongyi_voice_call and an event name. Most methods
 * pass the caller's scene string as parameter c1. The upload-item and digital-human methods first
 * map their enum argument to an event or a c1 code, and return without reporting for values they
 * do not cover. The object keeps no state, so its methods can be called in any order.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice

import com.aliyun.tongyi.voicechatv1.mainchat.voice.beans.DigitalHumanMode
import com.aliyun.ut.tracker.UTTrackerHelper

object VoiceChatUTTracker {

    fun reportPageShow(scenes: String) {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_voice_call.voice_call_exp.0",
            "tongyi_voice_call",
            "voice_call_exp",
            mapOf("c1" to scenes),
            false
        )
    }

    fun reportSwitchScenePanelShow(scenes: String) {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_voice_call.voice_call_scene_switch_exp.0",
            "tongyi_voice_call",
            "voice_call_scene_switch_exp",
            mapOf("c1" to scenes),
            false
        )
    }

    fun reportSelectScene(scene: String) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_voice_call.voice_call_scene_click.0",
            "tongyi_voice_call",
            "voice_call_scene_click",
            mapOf("c1" to scene)
        )
    }

    fun reportUploadDialogShow(scenes: String) {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_voice_call.voice_call_upload_exp.0",
            "tongyi_voice_call",
            "voice_call_upload_exp",
            mapOf("c1" to scenes),
            false
        )
    }

    fun reportClickPhoneTutorDemo() {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_voice_call.voice_call_teacher_upload_eg_click.0",
            "tongyi_voice_call",
            "voice_call_teacher_upload_eg_click",
            mapOf()
        )
    }

    /**
     * Only SHOT and ALBUM pick an SPM and event-name pair; any other SelectItem value reaches the
     * else branch and returns, so nothing is reported for it.
     */
    fun reportClickUploadItem(scene: String, item: SelectItem) {
        val pair = when (item) {
            SelectItem.SHOT -> {
                "5176.tongyi_voice_call.voice_call_upload_takephoto_click.0" to "voice_call_upload_takephoto_click"
            }

            SelectItem.ALBUM -> {
                "5176.tongyi_voice_call.voice_call_upload_photo_click.0" to "voice_call_upload_photo_click"
            }

            else -> return
        }

        UTTrackerHelper.viewClickReporterSpm(
            pair.first,
            "tongyi_voice_call",
            pair.second,
            mapOf("c1" to scene)
        )
    }

    fun reportUploadMedia(scene: String) {
        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_voice_call.voice_call_upload_media.0",
            "tongyi_voice_call",
            "voice_call_upload_media",
            mapOf("c1" to scene)
        )
    }

    /**
     * Unlike the other exposure reports, this one sends no parameter map and passes null instead
     * of an empty map.
     */
    fun reportPhoneTutorUploadTimeout() {
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_voice_call.voice_call_teacher_upload_overtime.0",
            "tongyi_voice_call",
            "voice_call_teacher_upload_overtime",
            null,
            false
        )
    }

    /**
     * Reports the exposure only for modes that have a c1 code, so NONE and GENERATING return early
     * and send nothing. For example, SELECT sends c1 = "1", while NOT_GENERATE and NOT_SELECT both
     * send "2". The when is an expression over the enum, so a new DigitalHumanMode value will not
     * compile here until it gets a branch.
     */
    fun reportVoiceCallDynamicExp(mode: DigitalHumanMode) {
        val s = when (mode) {
            DigitalHumanMode.NONE -> {
                return
            }

            DigitalHumanMode.NOT_GENERATE, DigitalHumanMode.NOT_SELECT -> {
                "2"
            }

            DigitalHumanMode.GENERATING -> {
                return
            }

            DigitalHumanMode.SELECT -> {
                "1"
            }
        }

        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.tongyi_voice_call.voice_call_dynamic_exp.0",
            "tongyi_voice_call",
            "voice_call_dynamic_exp",
            mapOf(
                "c1" to s
            ),
            false
        )
    }

    /**
     * Codes the mode the click came from with the opposite numbers to the exposure report.
     * NOT_GENERATE or NOT_SELECT send c1 = "1" and SELECT sends "2", while NONE and GENERATING
     * again report nothing.
     */
    fun reportVoiceCallDynamicClick(fromMode: DigitalHumanMode) {
        val s = when (fromMode) {
            DigitalHumanMode.NONE -> {
                return
            }

            DigitalHumanMode.NOT_GENERATE, DigitalHumanMode.NOT_SELECT -> {
                "1"
            }

            DigitalHumanMode.GENERATING -> {
                return
            }

            DigitalHumanMode.SELECT -> {
                "2"
            }
        }

        UTTrackerHelper.viewClickReporterSpm(
            "5176.tongyi_voice_call.voice_call_dynamic_click.0",
            "tongyi_voice_call",
            "voice_call_dynamic_click",
            mapOf(
                "c1" to s
            )
        )
    }
}
