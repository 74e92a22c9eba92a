/*
 * Reducer applied when a sub-scene is selected: it stores the new sub-scene code, decides whether
 * subtitles are on, and rebuilds the avatar state from the error and first-frame flags, the image
 * URL the activity derives from config, and the digital-human config. The error flag goes into
 * both avatarState and digitalHumanState, so the two always agree after this runs.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.bean.DigitalHumanConfig
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.EnumMainVoiceChatSubScene

class UpdateSelectSceneAndAvatarStateLambda(
    private val subSceneCode: String,
    private val oldBizSceneCode: String,
    private val activity: MainVoiceChatV2Activity,
    private val isDigitalHumanError: Boolean,
    private val isReceivedFirstFrame: Boolean,
    private val config: VoiceChatConfig,
    private val digitalHumanConfig: DigitalHumanConfig?,
) : (MainVoiceChatState) -> (MainVoiceChatState) {
    override fun invoke(state: MainVoiceChatState): MainVoiceChatState {
        // Switching into phone tutoring turns subtitles on; otherwise the current setting is kept
        val autoShowSubtitle = subSceneCode == EnumMainVoiceChatSubScene.PHONE_TUTORING.code && oldBizSceneCode != subSceneCode
        // Example: moving from another scene into phone tutoring gives true. Re-selecting phone
        // tutoring (old equals new) uses the activity's current switch, so a subtitle choice the
        // user made is kept.
        val isEnableSubtitleSwitch = autoShowSubtitle || activity.voiceChatState.isEnableSubtitleSwitch
        val newSubSceneState = state.subSceneState.copy(
            subSceneCode = subSceneCode
        )
        // Starts from the activity's avatar state rather than the incoming state's.
        val newAvatarState = activity.voiceChatState.avatarState.copy(
            isDigitalHumanError = isDigitalHumanError,
            isReceivedFirstFrame = isReceivedFirstFrame,
            avatarImageUrl = activity.getAvatarImageUrl(config),
            enableAvatarSwitch = digitalHumanConfig?.isValid.atLeastFalse(),
        )

        return state.copy(
            isEnableSubtitleSwitch = isEnableSubtitleSwitch,
            subSceneState = newSubSceneState,
            avatarState = newAvatarState,
            digitalHumanState = state.digitalHumanState.copy(
                isDigitalHumanError = isDigitalHumanError
            ),
        )
    }
}
