/*
 * Starts an update SDK in the app's main process and relays exit, background and foreground events
 * to it. `init` records the application, builds the SDK through `UpdateRuntime.execute` and can
 * register memory-trim callbacks. When the UI is hidden and the app is not the top foreground
 * process, it reports background and arms a one-shot activity callback that reports foreground on
 * the next resume.
 */
package com.aliyun.tongyi.update

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.update.Config
import com.taobao.update.UpdateBuilder
import com.taobao.update.framework.UpdateRuntime
import com.taobao.update.utils.UpdateUtils

object OpenUpdateManger {
    private val TAG = "OpenUpdateManger"
    /**
     * Set by `init` and read by both callback objects, which do nothing useful until it is set.
     */
    private var application: Application? = null

    /**
     * Volatile because it is assigned inside the block given to `UpdateRuntime.execute`, which may
     * run on another thread. It can still be null when the relay methods are called.
     */
    @SuppressLint(value = ["StaticFieldLeak"])
    @Volatile
    private var updateSDK: OpenUpdateSDK? = null

    /**
     * Cached by `getAm` on first successful lookup.
     */
    private var activityManager: ActivityManager? = null

    private val mActivityLifeCycleClassBacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            // Unregisters itself so only the first resume after going to background reports
            // foreground. `onTrimMemory` registers it again each time.
            application?.unregisterActivityLifecycleCallbacks(this)
            onForeground()
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
    }

    private val mComponentCallbacks2: ComponentCallbacks2 = object : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {}
        override fun onLowMemory() {}

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        override fun onTrimMemory(level: Int) {
            if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                // Checks whether the first entry of the running processes belongs to this app's
                // uid and has foreground importance. If so, the hidden-UI signal is ignored.
                if (getAm(application) == null) return
                var shouldReturn = false
                val pids = getAm(application)?.runningAppProcesses

                // Still in the foreground if the top process is this app's
                if (pids != null && pids.size > 0) {
                    val appProcessInfo = pids[0]

                    shouldReturn =
                        application != null && application!!.applicationInfo != null && appProcessInfo.uid == application!!.applicationInfo
                            .uid &&
                                appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                }

                if (shouldReturn) return
                // Registered before `onBackground` so that the next resumed activity triggers
                // `onForeground`.
                application?.registerActivityLifecycleCallbacks(mActivityLifeCycleClassBacks)
                onBackground()
            }
        }
    }

    @JvmStatic
    fun init(config: Config?, registerLifeCycle: Boolean) {
        if (config?.application == null) {
            TLogger.info(TAG, "initialize app config is null || application == null!")
            return
        }

        application = config.application
        UpdateRuntime.processName = UpdateUtils.getProcessName(application)

        // Only the process named after the package continues. Other processes keep `application`
        // and the process name but build no SDK and register no callbacks.
        if (UpdateRuntime.processName != config.application.packageName) return

        TLogger.info(TAG, "initialize app in process ${UpdateRuntime.processName}")
        UpdateRuntime.init(application, config)
        UpdateRuntime.execute {
            val builder = UpdateBuilder(config).enableMonitor(null)

            if (config.autoStart) {
                builder.enableCheckUpdateOnStartup()
            }

            updateSDK = OpenUpdateSDK(builder)
            updateSDK?.init(builder)
        }

        // Without this flag, background and foreground changes reach the SDK only through direct
        // calls to `onBackground` and `onForeground`.
        if (registerLifeCycle) {
            config.application.registerComponentCallbacks(mComponentCallbacks2)
        }
    }

    /**
     * These relays do nothing while `updateSDK` is still null.
     */
    fun onExit() {
        if (updateSDK != null) updateSDK?.onExit()
    }

    fun onBackground() {
        if (updateSDK != null) updateSDK?.onBackground()
    }

    fun onForeground() {
        if (updateSDK != null) updateSDK?.onForeground()
    }

    @SuppressLint("WrongConstant")
    private fun getAm(application: Application?): ActivityManager? {
        // Any failure, including a null `application`, is swallowed, and the cached value
        // (possibly null) is returned.
        try {
            if (activityManager == null) {
                activityManager = application!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            }
        } catch (ignored: Throwable) {
        }

        return activityManager
    }
}
