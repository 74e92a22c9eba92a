package com.bririlin.kmp.base.dispatcher

import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * The KMP modules' way into the browser: what they ask for goes out as the browser's own messages.
 */
class KmpMsgDispatcher internal constructor() {
    /**
     * Opens the address in the browser (MessageDef.LOAD_URL, which the web window controller takes).
     */
    fun loadUrl(url: String) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, url)
    }
}

private val dispatcher = KmpMsgDispatcher()

fun msgDispatcher(): KmpMsgDispatcher = dispatcher

fun ktMsgDispatcher(): KmpMsgDispatcher = dispatcher
