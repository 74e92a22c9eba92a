package com.aliyun.tongyi.voicechatv1.mainchat.voice.beans

import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.EnumMainVoiceChatSubScene

// 当前是否在某个任务型子场景中..


data class SubSceneState(
    val selectedSubBizSceneBeanCode: String? = null,

    // 是否用户设置展示 phone tutor 的加群小视窗
    val isUserSetShowPhoneTutorJoinGroup : Boolean = true,
) {
    // Read as a property by most callers, as the function by others.
    val isUnderPhoneTutorSubScene: Boolean
        @JvmName("underPhoneTutorSubScene") get() = isUnderPhoneTutorSubScene()

    // The other name that callers give the phone tutor join-group switch in copy().
    fun copy(visible: Boolean) = copy(isUserSetShowPhoneTutorJoinGroup = visible)

    fun isUnderPhoneTutorSubScene() : Boolean {
        return isUnderSubSceneOf(EnumMainVoiceChatSubScene.PHONE_TUTORING)
    }


    private fun isUnderSubSceneOf(expectedSubScene : EnumMainVoiceChatSubScene) : Boolean {
        // Matches only when the selected code equals the expected sub-scene's code exactly.
        return (selectedSubBizSceneBeanCode == expectedSubScene.code)
    }
}
