/*
 * Tracks which activity is on top and relays lifecycle transitions to analytics and to EventBus.
 * Creation registers activities with ActivityRecordManager and destruction removes them; at stop
 * time the record count decides whether the launcher and theme switching run. Resume and pause
 * call hooks on TongYiBaseActivity, post string-keyed MessageEvents and report page appear and
 * disappear to UTAnalytics. RouterFilterActivity is kept out of the creation records and out of
 * start tracking.
 */
package com.aliyun.tongyi.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.router.RouterFilterActivity
import com.aliyun.tongyi.ut.TrackerServiceImpl
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.CommonUtil
import com.ut.mini.UTAnalytics
import com.ut.mini.UTPageHitHelper
import org.greenrobot.eventbus.EventBus

class TongYiActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Set on create, start and resume, and cleared only when that same instance is destroyed, so
     * it can be null until another activity reaches one of those callbacks.
     */
    private var currentTopActivity: Activity? = null
    fun getTopActivity(): Activity? {
        return currentTopActivity
    }

    private fun isBlackActivity(activity: Activity): Boolean {
        // RouterFilterActivity is not a legal activity,exclude it.
        return activity is RouterFilterActivity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!isBlackActivity(activity)) {
            currentTopActivity = activity
            ActivityRecordManager.addActivityRecord(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!isBlackActivity(activity)) {
            currentTopActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Unlike create and start, resume updates the top reference for every activity,
        // RouterFilterActivity included.
        currentTopActivity = activity
        if (activity is TongYiBaseActivity) {
            activity.onActivityBackToFront()
        }
        EventBus.getDefault().post(
            MessageEvent(
                "message_lifecycle_back_to_front",
                ""
            )
        )
        // The reported page name is whatever UTPageHitHelper holds as current at resume time.
        UTAnalytics.getInstance().defaultTracker
            .pageAppear(activity, UTPageHitHelper.getInstance().currentPageName)
    }

    override fun onActivityPaused(activity: Activity) {
        val isBaseActivity = activity is TongYiBaseActivity
        if (isBaseActivity) {
            (activity as TongYiBaseActivity).onActivityFrontToBack()
        }
        EventBus.getDefault().post(
            MessageEvent(
                "message_lifecycle_front_to_back",
                ""
            )
        )
        // Base activities flagged isSkipPage are not reported as disappearing; every other
        // activity is.
        if (isBaseActivity) {
            if (!(activity as TongYiBaseActivity).isSkipPage) {
                UTAnalytics.getInstance().defaultTracker
                    .pageDisAppear(activity)
            }
        } else {
            UTAnalytics.getInstance().defaultTracker
                .pageDisAppear(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        UTPageHitHelper.getInstance().pageDestroyed(activity)
        var onForeGround = false
        // The flag is true only when at most one activity is recorded. For example, a count of 1
        // switches the launcher and theme and posts "true", while a count of 2 switches nothing
        // and posts "false".
        if (ActivityRecordManager.getActivityCount() <= 1) {
            onForeGround = true
            CommonUtil.changeAppLauncher()
            CommonUtil.switchTheme()
        }
        EventBus.getDefault().post(
            MessageEvent(
                "message_lifecycle_activity_stopped",
                onForeGround.toString()
            )
        )
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityRecordManager.deleteActivityRecord(activity)
        // The identity check stops a newer top activity from being cleared when an older one is
        // destroyed later.
        if (currentTopActivity === activity) {
            currentTopActivity = null
        }
    }

    /**
     * This runs before onActivityPaused, so the page tracker is added before pageDisAppear is
     * sent, and skip pages are excluded in both places.
     */
    override fun onActivityPrePaused(pre: Activity) {
        if (pre is TongYiBaseActivity && pre.isSkipPage) {
            return
        }
        updateTrackerInfo(pre)
    }

    private fun updateTrackerInfo(pre: Activity) {
        // A fresh TrackerServiceImpl is built on each call, and any exception is discarded so that
        // pausing continues.
        try {
            val trackService = TrackerServiceImpl()
            trackService.addPageTracker(pre)
        } catch (e: Exception) {
        }
    }
}
