/*
 * Shows a Snackbar after a screenshot whose action snoozes the monitor for a day, and removes it
 * when the chat list scrolls. Only the latest tip is tracked, weakly, so showing a new one first
 * dismisses the old one.
 */
package com.aliyun.tongyi.utils

import android.app.Activity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.screenshot.ScreenShotMonitor
import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

/** The tip shown after a screenshot, offering to mute such tips for a day. */
object FeedbackUtils {
    private const val TAG = "FeedbackUtils"

    private var shownTip: WeakReference<Snackbar>? = null

    @JvmStatic
    fun showScreenShotFeedback(activity: Activity, monitor: ScreenShotMonitor, reason: String) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        TLogger.info(TAG, "screenshot: $reason")
        // Without the activity's content view there is nowhere to attach the Snackbar, so nothing
        // is shown.
        val content = activity.findViewById<android.view.View>(android.R.id.content) ?: return
        // A new screenshot replaces any tip still showing rather than stacking a second one.
        shownTip?.get()?.dismiss()
        val tip = Snackbar.make(content, R.string.screenshot_feedback_tips, Snackbar.LENGTH_LONG)
            .setAction(R.string.screenshot_feedback_mute_today) { monitor.snoozeForDay() }
        shownTip = WeakReference(tip)
        tip.show()
    }

    /** Scrolling the chat list takes the tip away. */
    @JvmStatic
    fun onChatListScroll() {
        shownTip?.get()?.dismiss()
        shownTip = null
    }
}
