package com.aliyun.tongyi.utils

import android.os.Handler
import com.aliyun.tongyi.kit.utils.MainLooper

/** Main-thread helpers over the app's one main-looper handler. */
class MainThread {
    companion object {
        fun getHandler(): Handler = MainLooper.mainHandler

        /** Runs at once on the main thread, else posts it there. */
        fun runOnMain(runnable: Runnable) = MainLooper.post(runnable)

        fun post(runnable: Runnable) = MainLooper.post(runnable)

        fun post(block: () -> Unit) = MainLooper.post(Runnable { block() })
    }
}
