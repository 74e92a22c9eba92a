/*
 * Keeps a rolling in-memory buffer of timestamped user-behavior lines. Once the buffer passes its
 * limit, the newest 50 lines go into the crash SDK header and the oldest lines are dropped.
 * getLogs and getAnrBehaviorLogs read the tail back as newline-joined text.
 * refreshCrashOrangeConfig updates the switches and the limit.
 */
package com.aliyun.tongyi.kit.exceptionmonitor

import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.TLogger
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 用户行为日志工具类，日志超出上限时写入 crash sdk 的头信息。
 */
object BehaviorUtil {
    private const val TAG = "BehaviorUtil: "
    private const val UP_LOAD_COUNT = 50
    private var maxBehaviorLogCount = 140 // 内存中保留的最大条数
    /**
     * This is computed once from the initial 140, so it stays 90 even after the config raises
     * maxBehaviorLogCount.
     */
    private var removeCount = maxBehaviorLogCount - UP_LOAD_COUNT

    private val logBuffer = Collections.synchronizedList(mutableListOf<String>())
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    private val scope = CoroutineScope(Dispatchers.IO + CoroutineName("BehaviorUtil"))

    private var enableBehaviorInfo = true
    private var enableANRBehaviorInfo = true

    /**
     * 从 Orange 配置中刷新行为日志相关开关和最大条数
     */
    fun refreshCrashOrangeConfig() {
        enableBehaviorInfo = "true" == OrangeCenter.getConfig("namespace_crash_config",
            "behavior_info_enable", "true")
        enableANRBehaviorInfo = "true" == OrangeCenter.getConfig("namespace_crash_config",
            "anr_behavior_enable", "true")

        try {
            val maxBehaviorLogCountNewestStr =
                OrangeCenter.getConfig("namespace_crash_config", "max_behavior_log_count")
            val maxBehaviorLogCountNewestTemp = maxBehaviorLogCountNewestStr?.toInt() ?: 0
            //最大值不低于当前设定
            maxBehaviorLogCount = maxBehaviorLogCountNewestTemp.coerceAtLeast(maxBehaviorLogCount)
        } catch (e: NumberFormatException) {
            //ignore
        }
    }

    @JvmStatic
    fun info(pageOrModule: String?, action: String?, vararg data: Any?) {
        if (!enableBehaviorInfo) {
            return
        }
        // Entries are built and stored on IO threads, so concurrent callers' entries may be stored
        // out of call order.
        scope.launch {
            val timestamp = getTimestamp()
            val behaviorMsg = data.toMutableList()
            // The tag goes first and joinToString adds its own separator, so info("Home", "click",
            // 1) gives "[Home]_click, , 1".
            behaviorMsg.add(0, "[${pageOrModule}]_${action}, ")
            val content = behaviorMsg.joinToString()
            val log = "${timestamp}:${content}"
            addAndManageLogs(log)
        }
    }

    fun getTimestamp(): String {
        val timestamp = synchronized(dateFormat) { dateFormat.format(Date()) }
        return timestamp
    }

    private fun addAndManageLogs(logEntry: String) {
        logBuffer.add(logEntry)
        if (logBuffer.size > maxBehaviorLogCount) {
            // The size check is repeated under the lock so that only one thread trims after the
            // limit is passed.
            synchronized(logBuffer) {
                if (logBuffer.size > maxBehaviorLogCount) {
                    val saveContent = logBuffer.takeLast(UP_LOAD_COUNT).joinToString("\n")
                    TLogger.info(TAG, "addAndManageLogs, content: $saveContent")
                    //直接写入 crash sdk 的头信息
                    ExceptionMonitor.pollBehaviorToHead(saveContent)
                    // 从缓存中移除旧日志
                    for (i in 0 until removeCount) {
                        // With the defaults, the 141st entry uploads the last 50 entries and
                        // removes the first 90, which leaves 51.
                        logBuffer.removeAt(0)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun getLogs(num: Int = 50): String {
        // The tail is copied under the list lock so that a concurrent trim cannot shift it.
        val returnNum = synchronized(logBuffer) {
            logBuffer.takeLast(num.coerceAtMost(logBuffer.size))
        }
        return returnNum.joinToString("\n")
    }

    @JvmStatic
    fun getAnrBehaviorLogs(num: Int = 50): String {
        return if (enableANRBehaviorInfo) {
            getLogs(num)
        } else {
            ""
        }
    }
}
