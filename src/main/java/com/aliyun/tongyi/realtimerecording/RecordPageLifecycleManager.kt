/*
 * Registers itself once with the application and passes every activity lifecycle event, unchanged,
 * to each callback in CALLBACKS. init must run before any activity event it should see, because
 * earlier events are not replayed.
 */
package com.aliyun.tongyi.realtimerecording

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.realtimerecording.guide.RecordShowGuideCallback

object RecordPageLifecycleManager : Application.ActivityLifecycleCallbacks {
    /**
     * Guards against a second registration, which would make each callback receive every event
     * twice.
     */
    private var init = false
    /**
     * setOf keeps insertion order, so callbacks run in the order listed here.
     * RecordShowGuideCallback is the only entry.
     */
    private val CALLBACKS = setOf<Application.ActivityLifecycleCallbacks>(
        RecordShowGuideCallback,
    )

    fun init() {
        if (init) {
            return
        }
        init = true
        QianWenApplication.getInstance().registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        CALLBACKS.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        CALLBACKS.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        CALLBACKS.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        CALLBACKS.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        CALLBACKS.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        CALLBACKS.forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        CALLBACKS.forEach { it.onActivityDestroyed(activity) }
    }
}
