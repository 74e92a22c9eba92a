/*
 * Holds one Handler bound to the main looper, reachable through several accessor names for Java
 * callers. post runs a runnable on the main thread: immediately if the caller is already there,
 * otherwise through that shared handler.
 */
package com.aliyun.tongyi.kit.utils

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep

@Keep
object MainLooper {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun getHandler(): Handler = mainHandler

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler

    @JvmStatic
    fun getInstance(): Handler = mainHandler

    @JvmStatic
    fun handler(): Handler = mainHandler

    @JvmStatic
    fun post(runnable: Runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
        } else {
            // Off the main thread the runnable is queued and runs later, after post has returned.
            mainHandler.post(runnable)
        }
    }

    /** Runs runnable on the main thread: inline when already there, else queued. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        post(runnable)
    }
}
