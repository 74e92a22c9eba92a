package com.aliyun.tongyi.setting.view

import android.os.Message
import com.alrivik.ui.base.controller.AbstractController
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.NotificationDef

/**
 * Opens the settings window on MSG_OPEN_QW_SETTING_WINDOW (the personal centre's settings entry)
 * and hands the theme changes to the settings windows on the stack.
 */
class QWSettingWindowController : AbstractController() {

    override fun onMessage(what: Int, msg: Message?) {
        if (what == MessageDef.MSG_OPEN_QW_SETTING_WINDOW) {
            val activity = activity ?: return
            env.windowManager.pushWindow(QWSettingWindow(activity, windowManager), true)
        }
    }

    override fun onNotification(id: Int, msg: Message?) {
        if (id == NotificationDef.N_THEME_CHANGE) {
            var window = windowManager.getFirstWindow()
            while (window != null) {
                if (window is QWSettingWindow) {
                    window.onThemeChanged()
                }
                window = windowManager.getNextWindow(window)
            }
        }
    }
}
