/*
 * Keeps one process-wide Context and tracks the Activity most recently created, started or
 * resumed. As an androidx.startup Initializer, create() stores this instance and the context in
 * companion statics and registers lifecycle callbacks on the Application. Callers read them
 * through get(), getInstance() and currentActiveActivity. CONTEXT is lateinit, so get() throws
 * UninitializedPropertyAccessException until set() or create() has run.
 */
package com.aliyun.tongyi.kit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.startup.Initializer

class AppContext : Initializer<AppContext> {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private lateinit var CONTEXT: Context

        @JvmStatic
        fun set(context: Application) {
            // Overwrites any context stored earlier, including the one create() stored.
            AppContext.CONTEXT = context
        }

        @JvmStatic
        fun get() = CONTEXT

        @SuppressLint("StaticFieldLeak")
        private var SINGLETON: AppContext? = null

        @JvmStatic
        fun getInstance() = SINGLETON
    }

    /**
     * Stays false until the first onActivityCreated, so start, resume, stop and destroy events
     * before that change nothing.
     */
    private var enterActivityCreated = false

    var currentActiveActivity: Activity? = null
        private set

    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                enterActivityCreated = true
                currentActiveActivity = activity
                "on activity created -> $activity"
            }

            override fun onActivityStarted(activity: Activity) {
                if (enterActivityCreated) {
                    currentActiveActivity = activity
                    "on activity started -> $activity"
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (enterActivityCreated) {
                    currentActiveActivity = activity
                    "on activity resumed -> $activity"
                }
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                // Clears only when the stopped Activity is the tracked one: if A opens B, B is
                // created, started and resumed before A stops, so B stays tracked.
                if (enterActivityCreated && currentActiveActivity == activity) {
                    currentActiveActivity = null
                    "on activity stopped -> $activity"
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (enterActivityCreated && currentActiveActivity == activity) {
                    currentActiveActivity = null
                    "on activity destroyed -> $activity"
                }
            }
        }

    /**
     * Stores the given context as is; callbacks are registered only when its applicationContext is
     * an Application, otherwise silently skipped.
     */
    override fun create(context: Context): AppContext {
        SINGLETON = this
        CONTEXT = context
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(
            activityLifecycleCallbacks
        )
        return this
    }

    // No dependencies on other libraries.
    override fun dependencies(): List<Class<out Initializer<*>>> {
        // An empty list lets androidx.startup run this initializer without waiting for any other.
        return emptyList()
    }
}
