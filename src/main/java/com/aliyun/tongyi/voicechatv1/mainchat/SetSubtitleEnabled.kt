/*
 * State reducer that copies the state with subtitleEnabled set to the flag given at construction.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

class SetSubtitleEnabled(
    private val enabled: Boolean,
) : (MainVoiceChatState) -> MainVoiceChatState {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState =
        state.copy(subtitleEnabled = enabled)
}
