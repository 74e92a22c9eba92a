/*
 * Hosts the compass chat fragment inside a full-size container added to this window's layer. When
 * the window manager reports a push start, the window listens for window switches and attaches a
 * new fragment built from the extras. When it reports a detach, it stops listening and removes
 * that fragment. A back-key release is offered to the fragment first, and the window exits only if
 * the fragment does not handle it.
 */
package com.aliyun.tongyi.agentChat.compass

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.aliyun.tongyi.base.QWBaseWindow
import com.aliyun.tongyi.kit.utils.TLogger
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks

class QWAgentChatCompassWindow(
    private val activity: Activity,
    windowManager: AbsWindowManager,
    private val extras: Bundle? = null,
) : QWBaseWindow(activity, windowManager) {

    private val fragmentContainer: FrameLayout
    private var compassFragment: TYAgentChatCompassFragment? = null

    /**
     * Checks the type of the window being left, so any instance of this class triggers it. It
     * resets the activity's soft input mode to adjust-resize.
     */
    private val windowSwitchCallbacks = WindowSwitchCallbacks { type, from, to, isResult ->
        if (from is QWAgentChatCompassWindow) {
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    companion object {
        private const val TAG = "TYAgentChatCompassWindow"
        private const val FRAGMENT_TAG = "TYAgentChatCompassFragment"
        private const val WINDOW_GROUP_ID = "qw_agent_chat_compass_window"
    }

    init {
        setWindowGroup(WINDOW_GROUP_ID)
        setStatusBarShow(false)

        // The generated id lets the fragment transaction target this container by id.
        fragmentContainer = FrameLayout(context).apply {
            id = View.generateViewId()
        }
        layerContainer.addView(
            fragmentContainer,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
    }

    override fun onWindowStateChange(window: AbsWindow?, state: Byte) {
        super.onWindowStateChange(window, state)
        // The callback registration and fragment attach done on STATE_PUSH_START are undone on
        // STATE_DETACH.
        if (state == AbsWindow.STATE_PUSH_START) {
            logInfo("Window attached, adding fragment")
            windowManager.addWindowSwitchCallbacks(windowSwitchCallbacks)
            attachFragment()
        } else if (state == AbsWindow.STATE_DETACH) {
            logInfo("Window detached, removing fragment")
            windowManager.removeWindowSwitchCallbacks(windowSwitchCallbacks)
            detachFragment()
        }
    }

    override fun onWindowKeyEvent(window: AbsWindow?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
            // A null fragment or a false result both count as unhandled.
            val handled = compassFragment?.handleExitRequest() == true
            if (handled) {
                return true
            }
            // Any back release the fragment does not claim closes the window. A back press with
            // ACTION_DOWN, or any other key, returns false and is not consumed.
            onWindowExitEvent(true)
            return true
        }

        return false
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
    }

    private fun attachFragment() {
        // With a non-AppCompat activity no fragment is attached, so compassFragment stays null and
        // back presses go straight to exit.
        val activity = activity as? AppCompatActivity ?: return
        compassFragment = TYAgentChatCompassFragment().apply {
            arguments = extras
        }
        // commitAllowingStateLoss lets the commit run even after the activity has saved its state,
        // at the cost of losing the transaction if that state is restored.
        activity.supportFragmentManager.beginTransaction()
            .replace(fragmentContainer.id, compassFragment!!, FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    private fun detachFragment() {
        val activity = activity as? AppCompatActivity ?: return
        compassFragment?.let { fragment ->
            activity.supportFragmentManager.beginTransaction()
                .remove(fragment)
                .commitAllowingStateLoss()
        }
        // Cleared so the next push start builds a fresh fragment and back presses no longer reach
        // the removed one.
        compassFragment = null
    }

    private fun logInfo(text: String) {
        TLogger.info(TAG, "🟢 $text")
    }

    private fun setSoftInputMode(softInput: Int) {
        activity.window?.setSoftInputMode(softInput)
    }
}
