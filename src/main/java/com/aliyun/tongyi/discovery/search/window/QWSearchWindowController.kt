/*
 * Routes framework messages to the search window. An open-search message builds a QWSearchWindow
 * for the current activity and pushes it. A theme-change notification walks the window stack and
 * tells every QWSearchWindow found to refresh its theme.
 */
package com.aliyun.tongyi.discovery.search.window

import android.os.Message

import com.alrivik.ui.base.controller.AbstractController
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.NotificationDef

class QWSearchWindowController : AbstractController() {

    companion object {
        private const val LOG_TAG = "SearchWindowController"
    }

    override fun onMessage(msg: Int, message: Message?) {
        if (msg == MessageDef.MSG_OPEN_QW_SEARCH_WINDOW) {
            // Without an attached activity the open request is dropped.
            val activity = activity ?: return
            val window = QWSearchWindow(activity, windowManager)
            env.windowManager.pushWindow(window, true)
        }
    }

    override fun onNotification(msg: Int, message: Message?) {
        if (msg == NotificationDef.N_THEME_CHANGE) {
            notifyThemeChanged()
        }
    }

    private fun notifyThemeChanged() {
        val windowManager = windowManager
        var window = windowManager.getCurrentWindow()
        while (window != null) {
            if (window is QWSearchWindow) {
                window.onThemeChanged()
            }
            // Keeps stepping to the previous window until none is left, so search windows below
            // the current one are reached too.
            window = windowManager.getPrevWindow(window)
        }
    }

}
