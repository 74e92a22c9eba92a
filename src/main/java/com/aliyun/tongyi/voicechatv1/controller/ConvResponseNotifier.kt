/*
 * Forwards a conversation response from the controller to the callback held in its parameters.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.bean.VoiceChatConvResponse

internal fun VoiceChatController.notifyConvResponse(response: VoiceChatConvResponse) {
    param.callback.onConvResponseReceived(response)
}
