package com.aliyun.tongyi.widget.inputview.scene.data.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 视频特效检测响应模型
 */
class VideoEffectCheckResponse : Serializable {
    // 检测任务ID
    @JSONField(name = "taskId")
    var taskId: String = ""
}
