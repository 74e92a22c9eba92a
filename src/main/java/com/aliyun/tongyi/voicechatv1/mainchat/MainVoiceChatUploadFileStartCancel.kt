/*
 * Click handler that cancels the activity's file upload with reason Canceled, ignoring the clicked
 * view.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.View

class MainVoiceChatUploadFileStartCancel(private val activity: MainVoiceChatActivity) : Function1<View, Unit> by object :
    (View) -> Unit {
    override fun invoke(view: View) {
        return activity.cancelUploadFile("Canceled")
    }
} {
}
