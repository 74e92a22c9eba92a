/*
 * Registers itself once with the application as an activity lifecycle listener and passes each
 * lifecycle event straight on to every callback in a fixed set. The set holds only the recording
 * guide callback, so a new listener is added to CALLBACKS rather than registered separately.
 * Nothing reaches the callbacks until init runs, and activities created before that are not
 * replayed.
 */
package com.aliyun.tongyi.efficiency.manager

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.aliyun.tongyi.QianWenApplication

object RecordPageLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Guards against a second registration, which would deliver every event twice to each
     * callback.
     */
    private var init = false

    /**
     * setOf keeps insertion order, so callbacks are invoked in the order listed here.
     */
    private val CALLBACKS: Set<Application.ActivityLifecycleCallbacks> = setOf(
        RecordShowGuideCallback,
    )

    fun init() {
        if (init) return
        init = true

        QianWenApplication.getInstance().registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        CALLBACKS.forEach {
            it.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        CALLBACKS.forEach {
            it.onActivityStarted(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        CALLBACKS.forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        CALLBACKS.forEach {
            it.onActivityPaused(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        CALLBACKS.forEach {
            it.onActivityStopped(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        CALLBACKS.forEach {
            it.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        CALLBACKS.forEach {
            it.onActivityDestroyed(activity)
        }
    }
}
