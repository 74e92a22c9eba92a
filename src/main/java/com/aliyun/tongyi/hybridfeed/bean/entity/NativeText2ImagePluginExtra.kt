/*
 * Holds a task's run and total times, which fastjson maps from the snake_case JSON keys named
 * below.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class NativeText2ImagePluginExtra : Serializable {

    @JSONField(name="task_run_time")
    var taskRunTime: Int? = null

    @JSONField(name="task_total_time")
    var taskTotalTime: Int? = null
}
