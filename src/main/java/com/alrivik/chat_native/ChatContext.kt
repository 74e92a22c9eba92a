package com.alrivik.chat_native

import com.alrivik.chat_native.campaign.CampaignsCenter
import com.alrivik.chat_native.config.ChatReportConstant
import com.alrivik.chat_native.report.ChatResultCardReporter

/** What the parts of a chat share: the reporter of its answers' result cards, its campaigns, and its page's stat names. */
class ChatContext {
    val resultCardReporter = ChatResultCardReporter()

    val campaignsCenter = CampaignsCenter()

    fun getPageName(): String = ChatReportConstant.PAGE_NAME

    fun getSpmA(): String = ChatReportConstant.SPM_A

    fun getSpmB(): String = ChatReportConstant.SPM_B

    /** The parameters of a stat of this chat: a new map each time, for the caller to add to. */
    fun getStatParams(): MutableMap<String, String> = HashMap()
}
