/*
 * Mutable task record whose fields all have non-null defaults. The extra string holds JSON, which
 * extraInfo parses lazily into CoralTaskExtraInfo and caches, and callApp reads through that
 * cache.
 */
package com.alrivik.feature.operations.coral

import android.text.TextUtils
import androidx.annotation.Keep
import com.alibaba.fastjson.JSON

@Keep
class CoralTask {
    var id: Long = 0L
    var name: String = ""
    var event: String = ""
    var taskType: String = ""
    var times: Int = 0
    var url: String = ""
    var btnName: String = ""
    var rewardItems: List<CoralTaskRewardItem> = emptyList()
    var extra: String = ""

    var token: String = ""
    var dayTimes: CoralTaskDayTimes = CoralTaskDayTimes()
    var taskSource: String = ""
    var dayTimesInterval: Int = 0
    var beginTime: Long = 0
    var completeTime: Long = 0
    var progress: Int = 0
    var state: Int = 0
    var prizes: List<Any> = emptyList()
    var sort: Int = 0
    var target: Int = 0
    var recommend: Int = 0

    // 额外信息 key 见 extra
    private var parsedExtraInfo: CoralTaskExtraInfo? = null

    /**
     * Returns the cached object when present. An empty extra yields null. A parse failure is
     * swallowed and leaves the cache null, so parsing is retried on every read. Once a result is
     * cached, later changes to extra are not seen.
     */
    val extraInfo: CoralTaskExtraInfo?
        get() {
            parsedExtraInfo?.let {
                return it
            }
            if (!TextUtils.isEmpty(extra)) {
                try {
                    parsedExtraInfo = JSON.parseObject(extra, CoralTaskExtraInfo::class.java)
                } catch (e: Exception) {
                }
                return parsedExtraInfo
            }
            return null
        }

    /**
     * Empty string when there is no extra info or no call_app value.
     */
    val callApp: String
        get() = extraInfo?.callApp ?: ""
}
