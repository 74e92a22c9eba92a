package com.alrivik.chat.qk_export.delegate

import com.alrivik.feature.deeplink.DeepLinkManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * The chat's way to the browser's web windows: a page the chat opens (a card's booking or detail
 * page, a web dialog's address) loads in a web window (LOAD_URL, which WebWindowController takes);
 * a deep link goes to the handler that takes it (DeepLinkManager), as the start intent's does.
 */
object ChatWebDelegate {

    interface WebService {
        fun openUrl(url: String)
    }

    private val webService = object : WebService {
        override fun openUrl(url: String) {
            if (!DeepLinkManager.getInstance().handleDeepLink(url)) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, url)
            }
        }
    }

    @JvmStatic
    fun getWebService(): WebService = webService

    @JvmStatic
    fun get(): WebService = webService
}
