package com.aliyun.tongyi.voicechatv1.mainchat

/**
 * Reducer for the user's show-digital-human toggle: it writes the same value to the avatar and
 * digital-human visibility flags and clears the error flag in both, whichever way the toggle goes.
 */
class UserChangeSelectShowDigitalHumanLambda(
    private val enable: Boolean,
) : (MainVoiceChatState) -> (MainVoiceChatState) {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        return state.copy(
            avatarState = state.avatarState.copy(
                enable = enable,
                isDigitalHumanError = false,
            ),
            digitalHumanState = state.digitalHumanState.copy(
                showDigitalHuman = enable,
                isDigitalHumanError = false,
            ),
        )
    }
}
