/*
 * Serializable extra data for a plugin task, with two timing integers and a nested payload.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class NativePluginExtra : Serializable {

    /**
     * fastjson reads this property from the snake_case key given here.
     */
    @JSONField(name = "task_total_time")
    var taskTotalTime: Int? = null

    @JSONField(name = "task_run_time")
    var taskRunTime: Int? = null

    var payload: NativePluginExtraPayload? = null
}
