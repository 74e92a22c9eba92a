/*
 * Task counts by state, parsed from JSON: total, completed, failed, in progress, pending and
 * queued, each staying 0 when its field is absent.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class Counter {
    /**
     * 总计
     */
    @JSONField(name = "total")
    var total: Int = 0

    /**
     * 已完成的
     */
    @JSONField(name = "success")
    var success: Int = 0

    /**
     * 失败的
     */
    @JSONField(name = "fail")
    var fail: Int = 0

    /**
     * 进行中的
     */
    @JSONField(name = "going")
    var going: Int = 0

    @JSONField(name = "pending")
    var pending: Int = 0

    /**
     * 排队中的
     */
    @JSONField(name = "queue")
    var queue: Int = 0
}
