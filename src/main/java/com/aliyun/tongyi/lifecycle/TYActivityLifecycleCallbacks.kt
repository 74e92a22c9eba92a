/*
 * Watches every activity's lifecycle to work out app foreground/background state, report page
 * views to UT analytics, forward pause/resume to the floating view manager and start or stop a
 * screenshot monitor. onActivityStarted and onActivityStopped keep a count that flips
 * isInForeground and notifies registered AppStateListener instances. A resume schedules a one-shot
 * idle handler that begins screenshot listening later, and a pause cancels that start and stops
 * listening. Apart from start/stop counting, the callbacks return early for MainActivity.
 */
package com.aliyun.tongyi.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.floating.FloatingViewTaskManager
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.efficiency.activity.RecordingActivity
import com.aliyun.tongyi.efficiency.activity.RecordingSummarizeActivity
import com.aliyun.tongyi.screenshot.ScreenShotMonitor
import com.aliyun.tongyi.screenshot.ScreenshotULogUploader
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.CommonUtil
import com.aliyun.ut.tracker.TrackerServiceImpl
import com.aliyun.tongyi.MainActivity
import com.aliyun.tongyi.router.RouterFilterActivity
import com.ut.mini.UTAnalytics
import com.ut.mini.UTPageHitHelper
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class TYActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks {
    /**
     * Copy-on-write iteration works on a snapshot, so a listener may unregister itself from inside
     * onEnterForeground or onEnterBackground without breaking the loop.
     */
    private val listeners: CopyOnWriteArrayList<AppStateListener> = CopyOnWriteArrayList()
    /**
     * Number of started but not yet stopped activities. For example, A starts (1) and B starts
     * (2), then A stops (1) and the app stays in the foreground; when B stops (0) the app goes to
     * the background.
     */
    private var activityStartCount: Int = 0
    private var screenshotJob: Job? = null
    /**
     * Main.immediate runs a launched block inline when the caller is already on the main thread.
     * SupervisorJob keeps one failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var isInForeground: Boolean = false
    /**
     * Kept so a pending handler can be removed before a newer resume queues another one.
     */
    private var idleHandler: MessageQueue.IdleHandler? = null

    constructor()
    companion object {
        private const val TAG = "TYActivityLifecycleCallbacks"

        private fun getActivityKey(activity: Activity): String {
            return activity.javaClass.name + activity.hashCode()
        }

        // Starts listening only if the activity is still referenced, not finishing, and its
        // lifecycle is at least RESUMED. An activity that is not a LifecycleOwner never starts the
        // monitor. The job is stored so a pause or the next resume can cancel it.
        private fun checkAndStartScreenshotMonitor(
            weakRef: WeakReference<Activity>,
            lifecycleCallbacks: TYActivityLifecycleCallbacks
        ): Boolean {
            val activity = weakRef.get()
            if (activity != null && !activity.isFinishing &&
                (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(
                    Lifecycle.State.RESUMED) == true) {
                val screenshotJob = lifecycleCallbacks.scope.launch {
                    try {
                        ScreenShotMonitor.instance.startListening(WeakReference(activity))
                    } catch (e: Exception) {
                        TLogger.error(TAG, "Start screenshot monitor failed: ${e.message}")
                    }
                }
                lifecycleCallbacks.screenshotJob = screenshotJob
            }
            // One-shot idle handler: remove it after the first run
            return false
        }
    }

    private fun scheduleScreenshotMonitor(activity: Activity) {
        // Clearing the previous job and handler leaves at most one pending start, so for quick
        // resumes of A and then B only B is monitored.
        screenshotJob?.cancel()
        removeIdleHandler2()

        // Holding the activity weakly keeps a queued handler from keeping a finished activity
        // alive.
        val reference = WeakReference(activity)
        idleHandler = MessageQueue.IdleHandler {
            checkAndStartScreenshotMonitor(reference, this)
        }.apply {
            // myQueue is the calling thread's queue, which here is the main thread where lifecycle
            // callbacks run; removeIdleHandler2 must use the same thread.
            Looper.myQueue().addIdleHandler(this)
        }
    }

    /**
     * A TYBaseActivity decides for itself through isSkipPage, and RouterFilterActivity is never
     * tracked.
     */
    private fun shouldSkipPageTracking(activity: Activity): Boolean {
        return when {
            activity is TYBaseActivity -> activity.isSkipPage
            activity is RouterFilterActivity -> true
            else -> false
        }
    }

    /**
     * The floating check comes first, so any activity it reports is never excluded, even if it is
     * also one of the listed types.
     */
    private fun isFloatingExcluded(activity: Activity): Boolean = when {
        FloatingViewTaskManager.isFloatingActivity(activity) -> false
        activity is MainActivity -> true
        activity is RecordingSummarizeActivity -> true
        activity is RecordingActivity -> true
        else -> false
    }

    private fun isMainActivity(activity: Activity): Boolean {
        return activity is MainActivity
    }

    /**
     * Exceptions are swallowed so a tracking failure cannot interrupt the pause path. A new
     * tracker instance is created on each call.
     */
    private fun trackPageWithSpm(activity: Activity) {
        try {
            TrackerServiceImpl().apply {
                addPageTracker(activity, (activity as? TYBaseActivity)?.getCurrentFragmentSPM())
            }
        } catch (_: Exception) {}
    }

    private fun removeIdleHandler2() {
        idleHandler?.let {
            Looper.myQueue().removeIdleHandler(it)
            idleHandler = null
        }
    }

    private fun notifyEnterBackground() {
        TLogger.info(TAG, "App Enter Background")
        listeners.forEach { it.onEnterBackground() }
    }

    private fun notifyEnterForeground() {
        TLogger.info(TAG, "App Enter Foreground")
        listeners.forEach { it.onEnterForeground() }
    }

    fun registerAppStateListener(appStateListener: AppStateListener) {
        // Makes registration idempotent, so a listener is notified once per event however often it
        // registers.
        if (appStateListener !in listeners) {
            listeners.add(appStateListener)
        }
    }

    fun unregisterAppStateListener(appStateListener: AppStateListener) {
        listeners.remove(appStateListener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (isMainActivity(activity)) {
            return
        }
        ActivityRecordManager.addActivityRecord(activity)
    }

    /**
     * Pre-pause runs before onActivityPaused, so the SPM tracker is attached before pageDisAppear.
     * The platform calls it only on API 29 and above.
     */
    override fun onActivityPrePaused(pre: Activity) {
        if (isMainActivity(pre)) {
            return
        }
        if (!shouldSkipPageTracking(pre)) {
            trackPageWithSpm(pre)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (isMainActivity(activity)) {
            return
        }
        (activity as? TYBaseActivity)?.onActivityFrontToBack()
        if (!shouldSkipPageTracking(activity)) {
            UTAnalytics.getInstance().defaultTracker.pageDisAppear(activity)
        }
        if (!isFloatingExcluded(activity)) {
            FloatingViewTaskManager.onActivityPaused(activity)
        }
        // The pending idle handler is not removed here, but its RESUMED check stops it from
        // starting for a paused activity.
        screenshotJob?.cancel()
        scope.launch {
            try {
                ScreenShotMonitor.instance.stopListening(WeakReference(activity))
            } catch (e: Exception) {
                TLogger.error(TAG, "Stop screenshot monitor failed: ${e.message}")
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (isMainActivity(activity)) {
            return
        }

        (activity as? TYBaseActivity)?.onActivityBackToFront()
        if (!shouldSkipPageTracking(activity)) {
            // Uses the same skip rule as pageDisAppear in onActivityPaused, so appear and
            // disappear events stay paired.
            UTAnalytics.getInstance().defaultTracker.pageAppear(activity, UTPageHitHelper.getInstance().currentPageName)
        }
        if (!isFloatingExcluded(activity)) {
            FloatingViewTaskManager.onActivityResumed(activity)
        }
        // Listening starts only once the main queue has no pending messages.
        scheduleScreenshotMonitor(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        activityStartCount++
        if (!isInForeground && activityStartCount > 0) {
            isInForeground = true
            notifyEnterForeground()
            ScreenshotULogUploader.onAppForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        activityStartCount--
        if (isInForeground && activityStartCount <= 0) {
            isInForeground = false
            notifyEnterBackground()
            ScreenshotULogUploader.onAppBackground()
        }
        if (isMainActivity(activity)) {
            return
        }
        // Records come only from onActivityCreated, which never adds MainActivity;
        // onLastActivityStopped runs when at most one record remains.
        if (ActivityRecordManager.getActivityCount() > 1) {
            return
        }
        CommonUtil.onLastActivityStopped()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (isMainActivity(activity)) {
            return
        }
        // Mirrors the add in onActivityCreated, which also skips MainActivity.
        ActivityRecordManager.deleteActivityRecord(activity)
    }
}
