package com.talvovex.extentions

import android.os.SystemClock
import java.util.WeakHashMap

private const val REPEAT_CLICK_INTERVAL = 500L
private val lastClickTimes = WeakHashMap<Any, Long>()

/**
 * A click on this (a listener, a view) that comes within half a second of its last one, which is to
 * be ignored; a click that counts is remembered.
 */
fun Any.isFastRepeatClick(): Boolean {
    val now = SystemClock.uptimeMillis()
    synchronized(lastClickTimes) {
        val last = lastClickTimes[this]
        if (last != null && now - last < REPEAT_CLICK_INTERVAL) return true
        lastClickTimes[this] = now
        return false
    }
}
