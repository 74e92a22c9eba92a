// Stand-in for the chat SDK's remote settings of the input bar (com.alrivik.chat.input.cms): the
// live entry's page, from the browser's remote configuration (none here: no page).
package com.alrivik.chat.input.cms

import com.uc.sdk.cms.CMSService

object CMSAIChatHelper {
    @JvmStatic
    fun liveUrl(): String = CMSService.getInstance().getParamConfig("ai_chat_live_url", "")
}
