package com.alrivik.chat_native.input.cms

import com.uc.sdk.cms.CMSService

/** The AI chat's switches from the CMS. */
object CMSAIChatHelper {
    /** Whether a card whose view model is of another class than its holder's gets a new one (on unless the CMS turns it off). */
    @JvmStatic
    fun isViewModelRecoveryEnabled(): Boolean =
        CMSService.getInstance().getParamConfig("cms_ai_chat_vm_recovery", "1") == "1"

    /** Whether the year red packet cards can be drawn (on unless the CMS turns it off; off, they show expired). */
    @JvmStatic
    fun isYearRedPacketEnabled(): Boolean =
        CMSService.getInstance().getParamConfig("cms_ai_chat_year_red_packet_enable", "1") == "1"
}
