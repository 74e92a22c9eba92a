/*
 * When the message's session id arrives, sends an event pairing that id (c1) with the sent content
 * (c2).
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.aem.AEM

class SendMsgFinishSpmCallback (
    private val content: String,
) : (String) -> Unit {

    override fun invoke(sessionId: String) {
        // send msg finish spm
        val data: Map<String, String?> = mapOf("c1" to sessionId, "c2" to content)
        AEM.sendEvent("main_chat_msg_on_send_to_h5", data)
    }
}
