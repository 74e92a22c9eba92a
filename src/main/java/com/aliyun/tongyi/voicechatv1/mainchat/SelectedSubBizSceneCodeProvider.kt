/*
 * Reads the selected sub-scene code from the activity's state on each call, and the result may be
 * null.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

class SelectedSubBizSceneCodeProvider(private val activity: MainVoiceChatV2Activity) : () -> String? {
    override fun invoke(): String? {
        return activity.voiceChatState.subSceneState.selectedSubBizSceneBeanCode
    }
}
