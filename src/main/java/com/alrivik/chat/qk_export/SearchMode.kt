package com.alrivik.chat.qk_export

import com.alrivik.services.cms.CMSServiceUtil

/** The chat's search modes; the default one comes from the remote configuration. */
object SearchMode {
    const val NORMAL = "normal"
    const val DEEP_THINK = "deep_think"

    fun getDefaultMode(): String = CMSServiceUtil.getString("cms_chat_default_search_mode", NORMAL)
}
