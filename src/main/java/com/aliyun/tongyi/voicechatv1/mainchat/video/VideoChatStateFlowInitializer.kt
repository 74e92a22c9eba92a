/*
 * Factory for the screen's state flow, seeded with a default MainVideoChatState, so subtitles
 * start switched off.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import kotlinx.coroutines.flow.MutableStateFlow

object VideoChatStateFlowInitializer : Function0<MutableStateFlow<MainVideoChatState>> {
    override fun invoke(): MutableStateFlow<MainVideoChatState> =
        MutableStateFlow(MainVideoChatState())
}
