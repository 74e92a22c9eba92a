/*
 * Handles a tap on the voice-timbre icon in the video call screen. If the timbre list is null or
 * empty, it shows an exception-type snackbar and stops. Otherwise it turns each config entry into
 * a timbre item, measured against the session's current voice. It then opens the selection dialog
 * with a TimbreSelectCallback bound to the same activity.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.assistant.utils.AssistantUtils
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechatv1.mainchat.video.timbre.MainVideoChatTimbreSelectDialog
import com.aliyun.tongyi.voicechatv1.mainchat.video.timbre.MainVideoChatTimbreSelectDialogParam

class TimbreIconClickHandler(
    private val list: List<ConfigBean<TtsItemBean>>?,
    private val activity: MainVideoChatActivity,
) {
    fun invokeSuspend() {
        if (list.isNullOrEmpty()) {
            KAliyunUI.showSnackBar(
                activity,
                "音色列表获取失败，请稍后重试",
                KAliyunUI.ToastType.EXCEPTION,
                false,
                0
            )
        } else {
            val currentVoice = activity.sessionContext.currentVoice
            // Dialog items keep the input list's order, one item per config entry.
            val voice = list.map {
                AssistantUtils.officialToVoiceTimbreItem(
                    activity.sessionContext.currentVoice,
                    it
                )
            }
            MainVideoChatTimbreSelectDialog.show(
                activity,
                MainVideoChatTimbreSelectDialogParam(
                    currentVoice,
                    voice,
                    TimbreSelectCallback(activity)
                )
            )
        }
    }
}
