/*
 * Base lifecycle service that calls the startForegroundNotification hook once, on whichever of
 * onCreate or onStartCommand runs first. It stops itself when the app's task is removed and does
 * not support binding.
 */
package com.aliyun.tongyi.base

import android.content.Intent
import android.os.IBinder

import androidx.annotation.CallSuper
import androidx.lifecycle.LifecycleService

abstract class BaseLifecycleService() : LifecycleService() {
    /**
     * Keeps repeated start commands from calling the hook again on the same instance.
     */
    private var isForeground = false;

    override fun onCreate() {
        super.onCreate()
        checkStartForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        checkStartForegroundNotification()
        return super.onStartCommand(intent, flags, startId)
    }


    private fun checkStartForegroundNotification() {
        // The flag is set only after the hook returns, so a hook that throws runs again on the
        // next start.
        if (isForeground.not()) {
            startForegroundNotification()
            isForeground = true
        }
    }

    /**
     * Provide the service foreground notification subclass in this method.
     */
    open fun startForegroundNotification() {}

    /*
     * Stop the service once the app's task is removed.
     */
    @CallSuper
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }


    override fun onBind(intent: Intent): IBinder? {
        // The super call lets LifecycleService dispatch its lifecycle event, and returning null
        // means clients cannot bind.
        super.onBind(intent)
        return null
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
    }
}
