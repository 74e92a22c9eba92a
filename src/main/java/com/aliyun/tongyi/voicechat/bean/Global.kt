package com.aliyun.tongyi.voicechat.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * The scene-wide part of a voice chat config: the user's settings and, for the video pages,
 * whether subtitles show by default, the placeholder image, the input audio format and the
 * shared avatar video (its ratio, poster and URL).
 */
@Keep
class Global : Serializable {
    var userConfig: UserConfig? = null
    var virtualHumanConfig: VirtualHumanConfig? = null
    // 新样式（官方角色）语音球的背景图
    var ballBackground: String? = null
    var defaultShowSubtitle: Boolean = true
    var placeholderImage: String? = null
    var avatarLoadingUrl: String? = null
    var inputAudioFormat: String? = null
    var avatarShareRatio: String? = null
    var avatarSharePoster: String? = null
    var avatarShareUrl: String? = null
}
