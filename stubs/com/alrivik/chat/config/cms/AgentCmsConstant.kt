// Stand-in for the chat SDK's remote switches (com.alrivik.chat.config.cms), read from the browser's
// remote configuration (which here holds no remote values, so each answers its default).
package com.alrivik.chat.config.cms

import com.uc.sdk.cms.CMSService

object AgentCmsConstant {
    /** A file already uploaded in the session is not uploaded again. */
    @JvmStatic
    fun isUploadReuseEnabled(): Boolean = CMSService.getInstance().getParamConfig("ai_chat_upload_reuse_enable", "1") == "1"
}
