/*
 * Sends stat events for the camera crop screen: one show exposure and five click reports. Each
 * report builds its event from the same page name, module and Spm prefix, adding its own event
 * name and a final Spm segment, and sends it with the parameters that createStatParams derives
 * from the given crop context.
 */
package com.alrivik.feature.aichat.crop

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

object AICameraCropStat {

    fun reportCropShow(context: AICameraCropContext) {
        val utArgs = UtControlEvent.build(
            "page_chat_camera",
            "camera_crop_show",
            Spm.build("a2s0k", "quark_chat_camera", "camera_confirm_crop", "page"),
            "quark_chat"
        )
        // Only the show report uses statExpose and ends its Spm with "page"; the five click
        // reports use statClick and "operator".
        StatAgent.statExpose(utArgs, context.createStatParams())
    }

    /**
     * The click reports differ only in their event names, so a new crop action can copy this shape
     * with a new name.
     */
    fun reportCropSubmitClick(context: AICameraCropContext) {
        val utArgs = UtControlEvent.build(
            "page_chat_camera",
            "camera_crop_submit_click",
            Spm.build("a2s0k", "quark_chat_camera", "camera_confirm_crop", "operator"),
            "quark_chat"
        )
        StatAgent.statClick(utArgs, context.createStatParams())
    }

    fun reportCropRotateClick(context: AICameraCropContext) {
        val utArgs = UtControlEvent.build(
            "page_chat_camera",
            "camera_crop_rotate_click",
            Spm.build("a2s0k", "quark_chat_camera", "camera_confirm_crop", "operator"),
            "quark_chat"
        )
        StatAgent.statClick(utArgs, context.createStatParams())
    }

    fun reportCropRevertClick(context: AICameraCropContext) {
        val utArgs = UtControlEvent.build(
            "page_chat_camera",
            "camera_crop_revert_click",
            Spm.build("a2s0k", "quark_chat_camera", "camera_confirm_crop", "operator"),
            "quark_chat"
        )
        StatAgent.statClick(utArgs, context.createStatParams())
    }

    fun reportCropDropClick(context: AICameraCropContext) {
        val utArgs = UtControlEvent.build(
            "page_chat_camera",
            "camera_crop_drop_click",
            Spm.build("a2s0k", "quark_chat_camera", "camera_confirm_crop", "operator"),
            "quark_chat"
        )
        StatAgent.statClick(utArgs, context.createStatParams())
    }

    fun reportCropBackClick(context: AICameraCropContext) {
        val utArgs = UtControlEvent.build(
            "page_chat_camera",
            "camera_crop_back_click",
            Spm.build("a2s0k", "quark_chat_camera", "camera_confirm_crop", "operator"),
            "quark_chat"
        )
        StatAgent.statClick(utArgs, context.createStatParams())
    }

}
