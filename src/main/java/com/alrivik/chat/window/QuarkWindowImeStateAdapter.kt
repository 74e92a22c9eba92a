package com.alrivik.chat.window

import android.app.Activity
import android.view.WindowManager
import com.alrivik.ui.base.environment.windowmanager.AbsWindow

/**
 * Joins a window to the keyboard handling: whether the window is the one shown (only then are
 * keyboard changes its own), and the soft input mode it asks the activity for while shown.
 */
class QuarkWindowImeStateAdapter {

    companion object {
        /** The window moves its views itself: the activity neither resizes nor pans. */
        const val IME_MODE_ANIMATED: Byte = 1
    }

    var isWindowShown: Boolean = false
        private set

    private var imeMode: Byte = 0
    private var savedSoftInputMode: Int? = null

    fun onWindowStateChange(window: AbsWindow, stateFlag: Byte) {
        when (stateFlag) {
            AbsWindow.STATE_SHOW, AbsWindow.STATE_FOREGROUND, AbsWindow.STATE_ACTIVITY_FOREGROUND -> {
                isWindowShown = true
                applyImeMode(window)
            }
            AbsWindow.STATE_HIDE, AbsWindow.STATE_BACKGROUND, AbsWindow.STATE_DETACH,
            AbsWindow.STATE_ACTIVITY_BACKGROUND -> {
                isWindowShown = false
                restoreImeMode(window)
            }
        }
    }

    fun setImeMode(window: AbsWindow, mode: Byte) {
        imeMode = mode
        if (isWindowShown || window.isShown) {
            applyImeMode(window)
        }
    }

    private fun applyImeMode(window: AbsWindow) {
        if (imeMode != IME_MODE_ANIMATED) return
        val activity = window.context as? Activity ?: return
        val attrs = activity.window?.attributes ?: return
        if (savedSoftInputMode == null) savedSoftInputMode = attrs.softInputMode
        // The state bits (show/hide on focus) stay; only the adjust bits change.
        activity.window.setSoftInputMode(
            (attrs.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        )
    }

    private fun restoreImeMode(window: AbsWindow) {
        val saved = savedSoftInputMode ?: return
        val activity = window.context as? Activity ?: return
        activity.window?.setSoftInputMode(saved)
        savedSoftInputMode = null
    }
}
