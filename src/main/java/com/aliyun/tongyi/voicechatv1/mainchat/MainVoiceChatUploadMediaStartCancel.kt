/*
 * Click handler that cancels the activity's in-progress media upload with reason Canceled,
 * ignoring the clicked view.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.View

class MainVoiceChatUploadMediaStartCancel(private val activity: MainVoiceChatActivity) : Function1<View, Unit> by object :
    (View) -> Unit {
    override fun invoke(view: View) {
        return activity.cancelUploadMedia("Canceled")
    }
} {
}
