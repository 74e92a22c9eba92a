package com.aliyun.tongyi.floating

import android.app.Activity
import com.aliyun.tongyi.kit.utils.TLogger
import java.lang.ref.WeakReference

/**
 * Keeps the page that the floating task view hangs on: the page in front, taken on resume (or
 * attach) and let go on pause (or detach). A weak reference, so a closed page is not kept.
 */
object FloatingViewTaskManager {
    private const val TAG = "FloatingViewTaskManager"

    private var host: WeakReference<Activity>? = null

    fun attach(activity: Activity) {
        if (host?.get() === activity) {
            return
        }
        host = WeakReference(activity)
        TLogger.debug(TAG, "attach ${activity.javaClass.simpleName}")
    }

    fun detach(activity: Activity) {
        // Only the page it is on lets it go; a late detach of an older page changes nothing.
        if (host?.get() === activity) {
            host = null
            TLogger.debug(TAG, "detach ${activity.javaClass.simpleName}")
        }
    }

    /** A page shown as a floating window (a dialog-styled activity) keeps the view under it. */
    fun isFloatingActivity(activity: Activity): Boolean = activity.window?.isFloating == true

    fun onActivityResumed(activity: Activity) {
        attach(activity)
    }

    fun onActivityPaused(activity: Activity) {
        detach(activity)
    }
}
