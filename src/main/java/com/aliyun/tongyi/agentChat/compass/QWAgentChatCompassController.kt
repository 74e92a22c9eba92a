/*
 * Opens agent-chat Compass windows on request and passes theme changes on to them. onMessage
 * builds a QWAgentChatCompassWindow from the message's Bundle and pushes it. onNotification walks
 * the window stack so that each such window refreshes its theme.
 */
package com.aliyun.tongyi.agentChat.compass

import android.os.Bundle
import android.os.Message
import com.alrivik.ui.base.controller.AbstractController
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.NotificationDef

class QWAgentChatCompassController : AbstractController() {

    companion object {
        private const val TAG = "TYAgentChatCompassController"
    }

    override fun onMessage(msg: Int, message: Message?) {
        if (msg == MessageDef.MSG_OPEN_QW_AGENT_CHAT_COMPASS_WINDOW) {
            // Without an attached activity, the request is dropped.
            val activity = activity ?: return
            // A missing obj, or one that is not a Bundle, gives a null bundle instead of a
            // failure.
            val bundle = message?.obj as? Bundle
            val window = QWAgentChatCompassWindow(activity, windowManager, bundle)
            env.windowManager.pushWindow(window, true)
        }
    }

    override fun onNotification(notifycation: Int, message: Message?) {
        if (notifycation == NotificationDef.N_THEME_CHANGE) {
            refreshThemeWindows()
        }
    }

    private fun refreshThemeWindows() {
        // Walks from the first window through getNextWindow until it returns null, and skips
        // windows of other types.
        var tW = windowManager.getFirstWindow()
        while (tW != null) {
            if (tW is QWAgentChatCompassWindow) {
                tW.onThemeChanged()
            }
            tW = windowManager.getNextWindow(tW)
        }
    }
}
