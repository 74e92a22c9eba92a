/*
 * Handles a timbre choice. The controller is always resumed, and only a voice that differs from
 * the current one is stored and restarts the chat.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

class TimbreSelectCallback(private val activity: MainVideoChatActivity) : (String?) -> Unit {
    override fun invoke(voice: String?) {
        activity.chatController.resume()
        // Picking the same voice, including null when none is set, stops after the resume.
        if (activity.sessionContext.currentVoice == voice) return
        activity.sessionContext.updateCurrentVoice("用户更换音色", voice)
        activity.chatController.restart("用户更换音色")
    }
}
