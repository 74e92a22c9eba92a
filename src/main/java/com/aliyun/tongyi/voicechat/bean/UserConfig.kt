package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The user's part of a voice chat config: the echo cancelling the video chat uses ("rtc" for the
 * RTC one), the sub scenes offered in the main voice chat and whether the user's speech
 * interrupts the answer (auto interrupt).
 */
@Keep
class UserConfig : Serializable {
    var videoChatAecVersion: String? = null
    var subSceneList: List<VoiceChatSubSceneItemBean>? = null
    var autoInterrupted: Boolean? = null
    // 当前角色
    var characterConfig: CharacterConfig? = null
}
