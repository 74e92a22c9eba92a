/*
 * Tracks the current top activity and keeps page analytics, screenshot listening, the clipboard
 * check and the launcher/theme switch in step with activity transitions. Create, start and resume
 * set the top activity unless it is a RouterFilterActivity. Resume and pause pair up page
 * appear/disappear events and start/stop screenshot listening.
 */
package com.aliyun.tongyi.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.tongyi.router.RouterFilterActivity
import com.aliyun.tongyi.screenshot.ScreenShotMonitor
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.utils.CommonUtil
import com.aliyun.tongyi.utils.ThreadPoolUtil
import com.aliyun.ut.tracker.TrackerService
import com.aliyun.ut.tracker.TrackerServiceImpl
import com.ut.mini.UTAnalytics
import com.ut.mini.UTPageHitHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class TongYiActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * This is a strong reference, cleared in onActivityDestroyed only when that exact instance is
     * destroyed.
     */
    private var mCurrentTopActivity: Activity? = null

    fun getTopActivity(): Activity? {
        return mCurrentTopActivity
    }
    // 黑名单中的activity 不更新TopActivity
    private fun isBlackActivity(activity: Activity?): Boolean {
        return activity is RouterFilterActivity
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!isBlackActivity(activity)) {
            mCurrentTopActivity = activity
            ActivityRecordManager.addActivityRecord(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (!isBlackActivity(activity)) {
            mCurrentTopActivity = activity
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Skipped for RouterFilterActivity, as in create and start.
        if (!isBlackActivity(activity)) {
            mCurrentTopActivity = activity
        }
        val baseActivity = activity is TYBaseActivity

        if (baseActivity) {
            (activity as TYBaseActivity).onActivityBackToFront()
            if (AppEnvModeUtils.isLoginned()) {
                // Only logged-in users get the invite-code clipboard check, which is handed to
                // runOnUiThread.
                ThreadPoolUtil.runOnUiThread({
                    //查一下剪贴板，尝试检测邀请码
                    ClipBoardCodeChecker.checkWhenActive(activity)
                })
            }
        }

        // 不是 TYBaseActivity 需要手动埋点
        if (!baseActivity || !(activity as TYBaseActivity).isSkipPage) {
            // The event is sent for every non-TYBaseActivity, and for a TYBaseActivity only when
            // isSkipPage is false. onActivityPaused uses the same test, so pageAppear and
            // pageDisAppear stay paired.
            UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity, UTPageHitHelper.getInstance().getCurrentPageName())
        }
        // Each resume launches in a fresh IO scope, and the WeakReference keeps the coroutine from
        // holding the activity strongly.
        CoroutineScope(Dispatchers.IO).launch {
            ScreenShotMonitor.instance.startListening(WeakReference(activity))
        }
    }

    override fun onActivityPaused(activity: Activity) {
        val isBaseActivity = activity is TYBaseActivity
        if (isBaseActivity) {
            (activity as TYBaseActivity).onActivityFrontToBack()
        }

        // 不是 TYBaseActivity 需要手动埋点
        if (!isBaseActivity || !(activity as TYBaseActivity).isSkipPage) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(activity)
        }
        CoroutineScope(Dispatchers.IO).launch {
            ScreenShotMonitor.instance.stopListening(WeakReference(activity))
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // 当前进程中只有一个activity
        val stopAll = ActivityRecordManager.getActivityCount() <= 1
        if (stopAll) {
            CommonUtil.changeAppLauncher()
            CommonUtil.switchTheme()
        }
        // This is posted on every stop, with stopAll sent as "true" or "false".
        EventBus.getDefault().post(
            MessageEvent("message_lifecycle_activity_stopped", stopAll.toString())
        )
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityRecordManager.deleteActivityRecord(activity)
        // The comparison is by identity, so destroying an older activity does not clear a newer
        // top one.
        if (mCurrentTopActivity === activity) {
            mCurrentTopActivity = null
        }
    }

    /**
     * On Android 10 and later this runs before onActivityPaused, so the page tracker is updated
     * before pageDisAppear is sent.
     */
    override fun onActivityPrePaused(activity: Activity) {
        // 对于非 TYBaseActivity，也需要埋点
        if (activity !is TYBaseActivity || !(activity as TYBaseActivity).isSkipPage) {
            updateTrackerInfo(activity)
        }
    }

    private fun updateTrackerInfo(activity: Activity) {
        try {
            val trackerService: TrackerService = TrackerServiceImpl()
            // A non-TYBaseActivity passes a null SPM. Exceptions are swallowed so lifecycle
            // dispatch continues.
            trackerService.addPageTracker(activity, (activity as? TYBaseActivity)?.getCurrentFragmentSPM())
        } catch (ex: Exception) {
        }
    }
}
