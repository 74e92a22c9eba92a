package com.bririlin.kmp.base.platform

/** A repeating timer of the KMP modules (TimerKt.createTimer). */
interface ITimer {
    fun start(delay: Long, period: Long, callback: (() -> Unit)?)

    fun pause()

    fun resume()

    fun cancel()

    fun isPaused(): Boolean
}
