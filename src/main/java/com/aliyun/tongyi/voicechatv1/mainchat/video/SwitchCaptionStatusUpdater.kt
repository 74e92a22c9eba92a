/*
 * State reducer that copies the video-chat state, setting only the subtitle switch to the value
 * fixed at construction.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

class SwitchCaptionStatusUpdater(private val enabled: Boolean) : Function1<MainVideoChatState, MainVideoChatState> {

    override fun invoke(mainVideoChatState: MainVideoChatState): MainVideoChatState {
        return mainVideoChatState.copy(isEnableSubtitleSwitch = enabled)
    }
}
