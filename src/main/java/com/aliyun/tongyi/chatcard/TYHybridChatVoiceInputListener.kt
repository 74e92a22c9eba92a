/*
 * Turns recognised speech from TYInputViewV2 into a chat message sent through the owning fragment.
 * Input is filtered in order: empty text, then the fragment's needBlockInput check, then a network
 * check that shows a warning snackbar. ASR ids are then written into the extra info. If media or a
 * file is still uploading, the text and extras go to the fragment's uploading-warning dialog
 * instead of being sent. Otherwise a VOICE-mode SendMsgModel is sent and the input view is reset.
 */
package com.aliyun.tongyi.chatcard

import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.network.utils.NetworkUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYInputViewV2

class TYHybridChatVoiceInputListener(private val fragment : TYHybridChatBaseFragment<*,*>,
    private val inputView : TYInputViewV2
) : TYInputViewV2.InputVoiceListener {
    override fun inputVoiceContent(
        content: String,
        action: String?,
        formParam: String?,
        asrTaskId: String?,
        asrRequestId: String?,
        bizExtInfo: JSONObject?
    ) {
        if (content.isEmpty()) {
            return
        }
        // 安全管控
        if (fragment.needBlockInput(content)) {
            return
        }
        // 网络断开
        if (!NetworkUtil.isConnected(inputView.context)) {
            // requireActivity and requireContext throw if the fragment is detached at this point.
            val activity: FragmentActivity = fragment.requireActivity()
            val errorMsg: String = fragment.requireContext().getString(R.string.network_error)
            KAliyunUI.showSnackBar(activity, errorMsg, KAliyunUI.ToastType.WARNING)
            return
        }

        // 构造参数
        val ext: JSONObject = bizExtInfo ?: JSONObject()
        // Only one id is added, and the task id wins. For example, taskId "" with requestId "r1"
        // adds only chatVoiceRequestId = "r1".
        if (!asrTaskId.isNullOrEmpty()) {
            ext["chatVoiceTaskId"] = asrTaskId
        } else if (!asrRequestId.isNullOrEmpty()) {
            ext["chatVoiceRequestId"] = asrRequestId
        }

        // The media check reads fragment.tyInputView, while the file check and video check read
        // the inputView passed to this listener.
        if (fragment.tyInputView.isMediaUploading()) {
            // 多媒体还在上传中，提示是否发送语音
            val reason: TYHybridChatBaseFragment.UploadingWarnReason =
                if (inputView.getMediaUsController()?.isAllVideo(inputView.scene) == true) {
                    TYHybridChatBaseFragment.UploadingWarnReason.VIDEO
                } else {
                    TYHybridChatBaseFragment.UploadingWarnReason.IMAGE
                }
            fragment.showUploadingWarnDialog(reason, TYHybridChatBaseFragment.UploadingWarnFrom.VOICE, content, ext)
        } else if (inputView.isFileUploading()) {
            // 文件还在上传中，提示是否发送语音
            fragment.showUploadingWarnDialog(
                TYHybridChatBaseFragment.UploadingWarnReason.FILE,
                TYHybridChatBaseFragment.UploadingWarnFrom.VOICE,
                content,
                ext
            )
        } else {
            val msgModel: SendMsgModel = SendMsgModel(content)
            msgModel.bizExtInfo = ext
            msgModel.action = action
            msgModel.formData = formParam
            msgModel.inputMode = TYInputViewV2.InputMode.VOICE
            fragment.sendMsg(msgModel)
            // afterMsgSent runs only on the direct-send path; the warning-dialog paths leave the
            // input untouched.
            fragment.tyInputView.afterMsgSent()
        }
    }
}
