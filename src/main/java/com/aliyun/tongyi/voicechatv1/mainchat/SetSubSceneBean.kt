/*
 * State reducer that copies the state with subSceneBean replaced by the bean captured at
 * construction; ClearSubSceneBean reverses it by setting null.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean

class SetSubSceneBean(
    private val bean: VoiceChatSubSceneItemBean,
) : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState =
        state.copy(subSceneBean = bean)
}
