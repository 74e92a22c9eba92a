package com.aliyun.tongyi.screenshot

import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Writes the app's foreground and background changes into the log (ULog through TLogger), so that
 * the log that goes with a screenshot's feedback shows when the app was in use.
 */
object ScreenshotULogUploader {
    private const val TAG = "ScreenshotULogUploader"

    @Volatile
    private var foregroundSince = 0L

    fun onAppForeground() {
        foregroundSince = System.currentTimeMillis()
        TLogger.info(TAG, "app foreground at $foregroundSince")
    }

    fun onAppBackground() {
        // A background without an earlier foreground logs a duration of 0.
        val shown = if (foregroundSince > 0) System.currentTimeMillis() - foregroundSince else 0L
        foregroundSince = 0L
        TLogger.info(TAG, "app background after ${shown}ms")
    }
}
