/*
 * Counts a duration down on an IO-dispatcher coroutine, reporting the remaining time through
 * onTick each interval and then calling onFinish; start replaces any running countdown and cancel
 * stops it.
 */
package com.bririlin.kmp_ai_studio.comment.util

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SimpleTimer {
    private var job: Job? = null

    fun cancel() {
        job?.cancel()
        job = null
    }

    fun start(
        totalTime: Duration,
        interval: Duration = 1.seconds,
        onTick: suspend (Duration) -> Unit = {},
        onFinish: suspend () -> Unit = {},
    ) {
        // Stopping the previous job first keeps only one countdown per instance running.
        cancel()
        val startDuration = totalTime
        job = CoroutineScope(Dispatchers.IO).launch {  // 使用协程启动一个新的协程
            var remainingDuration = startDuration
            onTick(remainingDuration)// 先回调一次，让初始状态显示
            // A zero or negative total yields one tick and then onFinish, with no delay.
            if (remainingDuration > Duration.ZERO) {
                delay(interval)  // 除非 start 是 0，否则必须要延迟一次
                while (true) {
                    remainingDuration -= interval
                    // Clamping makes the last tick report exactly zero: 2.5s with a 1s interval
                    // ticks 2.5, 1.5, 0.5, then 0.
                    if (remainingDuration < Duration.ZERO) {
                        remainingDuration = Duration.ZERO
                    }
                    onTick(remainingDuration)  // 调用 onTick 回调函数
                    if (remainingDuration <= Duration.ZERO) {  // 当剩余时间等于或者小于 0 的时候
                        break
                    }

                    delay(interval)  // 等待 interval
                }
            }

            onFinish()  // 调用 onFinish 回调函数
        }

    }
}
