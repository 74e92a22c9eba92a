/*
 * Click handler that removes uploaded media through the activity's media cancel path, with reason
 * Deleted.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.view.View

class MainVoiceChatUploadMediaSuccessDelete(private val activity: MainVoiceChatActivity) : Function1<View, Unit> by object :
    (View) -> Unit {
    override fun invoke(view: View) {
        return activity.cancelUploadMedia("Deleted")
    }
} {
}
