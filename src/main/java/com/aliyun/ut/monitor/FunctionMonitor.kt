/*
 * Times the span from record to consume for each key, using wall-clock milliseconds.
 */
package com.aliyun.ut.monitor

import java.util.concurrent.ConcurrentHashMap

object FunctionMonitor {

    private val monitorMap = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun record(key: String) {
        monitorMap[key] = System.currentTimeMillis()
    }

    fun consume(key: String): Long? {
        // Removing the entry lets each recording be measured only once; unknown keys yield null.
        val time = monitorMap.remove(key) ?: return null
        return System.currentTimeMillis() - time
    }

}
