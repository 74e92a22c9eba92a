package com.aliyun.tongyi.utils

import android.os.Handler
import android.os.Looper

/** Work handed to the main thread. */
class MainThreadHelper {
    companion object {
        private val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getHandler(): Handler = handler

        @JvmStatic
        fun getMainHandler(): Handler = handler

        /** Queues runnable on the main thread. */
        @JvmStatic
        fun post(runnable: Runnable) {
            handler.post(runnable)
        }

        /** Runs runnable at once when already on the main thread, else queues it there. */
        @JvmStatic
        fun runOnMainThread(runnable: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                handler.post(runnable)
            }
        }
    }
}
