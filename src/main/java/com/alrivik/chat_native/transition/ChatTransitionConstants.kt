package com.alrivik.chat_native.transition

import com.alrivik.services.cms.CMSServiceUtil

/** The search page to chat transition's settings. */
object ChatTransitionConstants {
    /** Whether the move from the search page to the chat runs its transition (a remote switch, on unless turned off). */
    @JvmStatic
    fun isEnabled(): Boolean = CMSServiceUtil.getBooleanConfig("cms_search_chat_transition_enable", true)
}
