package com.aliyun.tongyi.kit.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts whole seconds up from zero on the main thread and hands each new count to the param's
 * callback. startTimestamp and endTimestamp are wall-clock millis of the last start and cancel.
 */
class CountUpTimer(private val param: CountUpTimerParam) {

    private val handler = Handler(Looper.getMainLooper())
    private var startElapsed = 0L
    private var seconds = 0

    var isRunning = false
        private set
    var startTimestamp = 0L
        private set
    var endTimestamp = 0L
        private set

    private val tick = object : Runnable {
        override fun run() {
            seconds++
            param.onDurationSecondsChanged(seconds)
            // Each tick is scheduled from the start time, so late ticks don't add up.
            handler.postAtTime(this, startElapsed + (seconds + 1) * 1000L)
        }
    }

    /**
     * Starts counting from zero. A running timer keeps its count unless [restart] is true.
     */
    @JvmOverloads
    fun start(restart: Boolean = false) {
        if (isRunning && !restart) {
            return
        }
        handler.removeCallbacks(tick)
        isRunning = true
        seconds = 0
        startTimestamp = System.currentTimeMillis()
        endTimestamp = 0L
        startElapsed = SystemClock.uptimeMillis()
        handler.postAtTime(tick, startElapsed + 1000L)
    }

    fun cancel() {
        handler.removeCallbacks(tick)
        if (isRunning) {
            endTimestamp = System.currentTimeMillis()
        }
        isRunning = false
    }
}
