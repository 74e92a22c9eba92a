package com.aliyun.tongyi.voicechatv1.mainchat

/**
 * The theme part of [MainVoiceChatState]: the background resources of the selected sub-scene.
 */
data class MainVoiceChatThemeState(
    val themeConfig: ThemeResource = ThemeResource.default,
)
