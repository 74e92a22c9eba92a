package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The user's part of a voice chat config: the echo cancelling the video chat uses ("rtc" for the
 * RTC one) and the sub scenes offered in the main voice chat.
 */
@Keep
class UserConfig : Serializable {
    var videoChatAecVersion: String? = null
    var subSceneList: List<VoiceChatSubSceneItemBean>? = null
}
