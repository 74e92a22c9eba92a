/*
 * Runs work on the main thread: directly when already there, otherwise by posting to a handler on
 * the main looper.
 */
package com.aliyun.tongyi.utils

import android.os.Handler
import android.os.Looper

class MainLooper private constructor(looper: Looper) : Handler(looper) {
    companion object {
        val instance = MainLooper(Looper.getMainLooper())
        fun runOnUiThread(runnable: Runnable) {
            if (Looper.getMainLooper() == Looper.myLooper()) runnable.run()
            else instance.post(runnable)
        }
    }
}
