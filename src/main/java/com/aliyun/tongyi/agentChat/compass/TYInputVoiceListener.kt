/*
 * Handles recognized voice text in the compass chat fragment, following the keyboard path with
 * voice-specific extras. Empty text is dropped, debug commands go to the fragment, and a network
 * connection is required. The voice task or request id is then written into the view config. After
 * that the text either triggers an uploading warning or is sent as a VOICE-mode message, followed
 * by the input view's post-send hook.
 */
package com.aliyun.tongyi.agentChat.compass

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYInputViewV2
import com.bririlin.browser.R

/**
 * Sends recognized voice input through the compass chat fragment.
 */
class TYInputVoiceListener(
    private val fragment: TYHybridChatCompassBaseFragment<*, *>,
    private val inputView: TYInputViewV2
) : TYInputViewV2.InputVoiceListener {

    override fun inputVoiceContent(
        content: String,
        action: String?,
        formData: String?,
        taskId: String?,
        requestId: String?,
        viewConfig: JSONObject?
    ) {
        // An empty recognition result ends here silently, with no snackbar and no debug-command
        // check.
        if (content.isEmpty()) {
            return
        }
        if (fragment.handleDebugCommand(content)) {
            return
        }
        if (!NetworkUtil.isConnected(inputView.context)) {
            KAliyunUI.showSnackBar(
                fragment.requireActivity(),
                fragment.requireContext().getString(R.string.network_error),
                KAliyunUI.ToastType.WARNING
            )
            return
        }
        // A new JSONObject is created only when the caller passed null; otherwise the caller's own
        // object receives the id key.
        val viewConfig1 = viewConfig ?: JSONObject()
        // The task id takes priority over the request id. For example, taskId "" with requestId
        // "r1" stores only chatVoiceRequestId, and two empty ids store neither key.
        if (taskId?.isNotEmpty() == true) {
            viewConfig1["chatVoiceTaskId"] = taskId
        } else if (requestId?.isNotEmpty() == true) {
            viewConfig1["chatVoiceRequestId"] = requestId
        }
        // The id is attached before this check, so the warning dialog also receives the tagged
        // config.
        if (fragment.getInputView().isMediaUploading()) {// 图片，视频上传中
            fragment.showUploadingWarnDialog(
                if (inputView.getMediaUsController()?.isAllVideo(inputView.scene) == true) {
                    TYHybridChatCompassBaseFragment.UploadingWarnReason.VIDEO
                } else {
                    TYHybridChatCompassBaseFragment.UploadingWarnReason.IMAGE
                },
                TYHybridChatCompassBaseFragment.UploadingWarnFrom.VOICE,
                content,
                viewConfig1
            )
        } else if (inputView.isFileUploading()) {
            fragment.showUploadingWarnDialog(
                TYHybridChatCompassBaseFragment.UploadingWarnReason.FILE,
                TYHybridChatCompassBaseFragment.UploadingWarnFrom.VOICE,
                content,
                viewConfig1
            )
        } else {
            val model = SendMsgModel(content)
            model.bizExtInfo = viewConfig1
            model.action = action
            model.formData = formData
            model.inputMode = TYInputViewV2.InputMode.VOICE
            fragment.sendVoiceMsg(model)
            // Called only after a successful send, never on a warning or an early return.
            fragment.getInputView().afterMsgSent()
        }
    }
}
