package com.aliyun.tongyi.update

import com.aliyun.tongyi.kit.utils.TLogger
import com.taobao.update.UpdateBuilder

/**
 * The update manager that OpenUpdateManger makes from the update SDK's builder: it follows the
 * app between foreground and background and ends with it. Whether an update exists is the update
 * SDK's answer; its stand-in here reaches no update server, so none is ever offered.
 */
class OpenUpdateSDK(private var builder: UpdateBuilder) {
    private val TAG = "OpenUpdateSDK"

    /** Set once init ran, cleared at exit. */
    var isStarted = false
        private set

    /** Whether the app is shown; an update found in the background waits for the foreground. */
    var isForeground = true
        private set

    fun init(builder: UpdateBuilder) {
        this.builder = builder
        isStarted = true
        TLogger.info(TAG, "init, check on startup: ${builder.isCheckUpdateOnStartup}")
    }

    fun onForeground() {
        isForeground = true
    }

    fun onBackground() {
        isForeground = false
    }

    fun onExit() {
        isStarted = false
    }
}
