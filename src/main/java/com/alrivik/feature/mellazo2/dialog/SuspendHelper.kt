package com.alrivik.feature.mellazo2.dialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs a block on the main thread from anywhere (callbacks, worker threads, coroutines): at once, or
 * after a delay such as the 300 ms the panels leave for their dismiss animation.
 */
object SuspendHelper {

    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun runDelayed(delayMillis: Long, block: () -> Unit) {
        mainScope.launch {
            if (delayMillis > 0) {
                delay(delayMillis)
            }
            block()
        }
    }

    @JvmStatic
    fun postDelayed(delayMillis: Long, block: () -> Unit) = runDelayed(delayMillis, block)

    /** A template click is handled after the click's own delay (none when 0). */
    @JvmStatic
    fun runWithClickDelay(delayMillis: Long, block: () -> Unit) = runDelayed(delayMillis, block)

    @JvmStatic
    fun runOnMain(block: () -> Unit) {
        mainScope.launch(Dispatchers.Main.immediate) { block() }
    }

    @JvmStatic
    fun execute(block: () -> Unit) = runOnMain(block)
}
