/*
 * Base activity that tracks whether it is in the foreground and attaches the player float view in
 * onStart, then detaches it in onStop, unless that is disabled. It empties any restored state on
 * recreation and only styles the status bar on a fresh launch. Lifecycle EventMessage types are
 * dispatched to overridable hooks. It also holds a back page and a fragment spm that callers set,
 * and it can switch off automatic page tracking.
 */
package com.aliyun.tongyi.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.utils.ActivityStack
import com.aliyun.tongyi.utils.StatusBarUtils
import com.ut.mini.UTAnalytics
import org.greenrobot.eventbus.Subscribe

open class TongYiBaseActivity : AppCompatActivity() {

    /**
     * Stays null until setCurrentFragmentSPM is called.
     */
    private var currentFragmentSPM: String? = null

    /**
     * Set true in onStart and onActivityBackToFront, and false only in onActivityFrontToBack, so
     * onStop does not clear it.
     */
    protected var isActivityForeground = false
    private var isAllowBookFloat = true
    private var backPage: String? = null

    //已经跳转手动跳转tracker
    var isSkipPage = false
    /**
     * Only takes effect if called before onStart, and there is no way to re-enable it. Once it is
     * false, onStart calls otherMediaPlayed(true) instead of attach, and onStop skips detach.
     */
    open fun disableBookFloatView() {
        isAllowBookFloat = false
    }

    open fun getBackPage(): String? {
        return backPage
    }

    open fun setBackPage(backPage: String) {
        this.backPage = backPage
    }

    open fun getCurrentFragmentSPM(): String? {
        return currentFragmentSPM
    }

    open fun setCurrentFragmentSPM(spm: String) {
        currentFragmentSPM = spm
    }

    /**
     * 第一次从后台返回前台
     */
    protected open fun backToFront() {}

    /**
     * Activity程序从前台切到后台
     */
    protected open fun frontToBack() {}
    protected open fun activityStopped(toHome: Boolean) {}

    /**
     * Activity从后台返回前台
     */
    open fun onActivityBackToFront() {
        isActivityForeground = true
    }

    /**
     * Activity从前台切到后台
     */
    open fun onActivityFrontToBack() {
        isActivityForeground = false
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // A restored bundle is cleared first, so super.onCreate receives it emptied. The status
        // bar setup runs only in the fresh-launch branch.
        if (savedInstanceState != null) {
            savedInstanceState.clear()
            super.onCreate(savedInstanceState)
            ActivityStack.handleRestoredActivity(this)
        } else {
            super.onCreate(savedInstanceState)
            StatusBarUtils.setStatusBarMode(this, false, 0)
            StatusBarUtils.setStatusBarColor(this, 0)
        }
    }

    @Subscribe
    open fun onMessageEvent(event: EventMessage) {

        // Event types are compared ignoring case, and any other type is ignored.
        if ("message_lifecycle_back_to_front".equals(event.type, ignoreCase = true)) {
            backToFront()
        } else if ("message_lifecycle_front_to_back".equals(event.type, ignoreCase = true)) {
            frontToBack()
        } else if ("message_lifecycle_activity_stopped".equals(event.type, ignoreCase = true)) {
            // toBoolean gives true only for "true" in any case, so "yes" gives false. A null value
            // throws at !!.
            activityStopped(event.value!!.toBoolean())
        }
    }

    override fun onStart() {
        super.onStart()
        isActivityForeground = true
        if (isAllowBookFloat) {
            ARouter.getInstance().navigation(IPlayerService::class.java).getFloatViewService()
                .attach(this)
        } else {
            ARouter.getInstance().navigation(IPlayerService::class.java)
                .otherMediaPlayed(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isAllowBookFloat) {
            ARouter.getInstance().navigation(IPlayerService::class.java).getFloatViewService()
                .detach(this)
        }
    }

    //关闭自动页面埋点并跳过当前页面
    protected fun skipTracker() {
        // Automatic page tracking is turned off through the UTAnalytics instance before this page
        // is marked and skipped on the default tracker.
        UTAnalytics.getInstance().turnOffAutoPageTrack()
        isSkipPage = true
        UTAnalytics.getInstance().getDefaultTracker().skipPage(this)
    }
}
