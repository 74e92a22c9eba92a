/*
 * Carries the taskId that fastjson reads from a submit response, empty by default.
 */
package com.aliyun.tongyi.camerax.data.model.food

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 拍照识物任务提交，数据返回
 */
class HealthTaskSubmitResponse : Serializable {

    @JSONField(name = "taskId")
    var taskId: String = ""
}
