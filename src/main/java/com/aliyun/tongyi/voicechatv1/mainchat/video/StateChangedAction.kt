/*
 * Hands each conversation state to the responding animation view, which starts or cancels its
 * animation.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.video

import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

internal fun MainVideoChatActivity.updateRespondingAnim(state: VoiceChatConvState) {
    binding.respondingAnimView.startOrCancelRespondingAnim(state)
}
