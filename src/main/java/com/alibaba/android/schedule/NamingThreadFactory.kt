/*
 * Creates threads that share one priority and get sequential names.
 */
package com.alibaba.android.schedule

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamingThreadFactory @JvmOverloads constructor(
    private val prefix: String,
    private val prior: Int = Thread.NORM_PRIORITY
) : ThreadFactory {
    private val mCount = AtomicInteger(0)
    override fun newThread(r: Runnable): Thread {
        return Thread(r).also {
            it.priority = prior
            // The atomic counter gives concurrent calls distinct suffixes starting at 1, for
            // example prefix-1 and then prefix-2.
            it.name = "$prefix-${mCount.incrementAndGet()}"
        }
    }
}
