/*
 * Wraps the activity so that invoking it with a reason cancels its media upload.
 */
package com.aliyun.tongyi.voicechatv1.mainchat


class MainVoiceChatCancelMediaReason(private val activity: MainVoiceChatActivity) : Function1<String, Unit> by object :
    (String) -> Unit {
    override fun invoke(reason: String) {
        return activity.cancelUploadMedia(reason)
    }
} {
}
