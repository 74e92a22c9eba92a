/*
 * Handles the web-window-detach notification by reading "windowID" from the message's HashMap
 * payload and passing it to AIPluginModel.onWebWindowDetach; direct messages are ignored.
 */
package com.alrivik.feature.pagetranslate.config

import android.os.Message
import com.alrivik.ui.base.controller.AbstractController
import com.ucweb.common.util.msg.NotificationDef
import java.util.HashMap

/**
 * 处理网页窗口分离时AI插件的相关事件
 */
class AIWorkerController : AbstractController() {

    override fun onMessage(messageId: Int, msg: Message) {

    }

    override fun onNotification(n: Int, message: Message) {
        if (n == NotificationDef.N_ON_WEB_WINDOW_DETACH) {
            val userData = message.obj
            if (userData is HashMap<*, *>) {
                val windowID = userData["windowID"] as Int
                // IDs of zero or below are not passed on.
                if (windowID > 0) {
                    AIPluginModel.onWebWindowDetach(windowID)
                }
            }
        }
    }
}
