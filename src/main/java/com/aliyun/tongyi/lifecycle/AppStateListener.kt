package com.aliyun.tongyi.lifecycle

/** Told when the app's pages go to the background or come back. */
interface AppStateListener {
    fun onEnterForeground()

    fun onEnterBackground()
}
