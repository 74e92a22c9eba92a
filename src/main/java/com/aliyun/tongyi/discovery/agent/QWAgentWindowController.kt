/*
 * Opens agent windows on request and passes theme changes on to them. A message builds a
 * QWAgentWindow, passing an agent id only when the message carries a String, then pushes it; a
 * theme notification walks the window list so each open agent window refreshes.
 */
package com.aliyun.tongyi.discovery.agent

import android.os.Message
import com.alrivik.ui.base.controller.AbstractController
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.NotificationDef

/**
 * 千问 Agent 窗口 Controller
 */
class QWAgentWindowController : AbstractController() {

    companion object {
        private const val TAG = "AgentWindowController"
    }

    /**
     * 通知所有打开的 QWAgentWindow 主题已变化
     */
    private fun applyThemeToWindows() {
        var w = windowManager.getFirstWindow()
        while (w != null) {
            if (w is QWAgentWindow) {
                w.onThemeChanged()
            }
            w = windowManager.getNextWindow(w)
        }
    }

    override fun onMessage(what: Int, msg: Message?) {
        when (what) {
            MessageDef.MSG_OPEN_QW_AGENT_WINDOW -> {
                // With no activity the message is dropped and no window is built.
                val activity = activity ?: return
                // A missing or non-String obj gives null, which selects the constructor without an
                // agent id.
                val agentId = msg?.obj as? String
                val window = if (agentId != null) {
                    QWAgentWindow(activity, windowManager, agentId)
                } else {
                    QWAgentWindow(activity, windowManager)
                }
                env.windowManager.pushWindow(window, true)
            }
        }
    }

    override fun onNotification(id: Int, msg: Message?) {
        when (id) {
            NotificationDef.N_THEME_CHANGE -> applyThemeToWindows()
        }
    }
}
