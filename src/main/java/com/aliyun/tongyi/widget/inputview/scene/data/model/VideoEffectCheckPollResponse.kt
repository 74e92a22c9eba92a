package com.aliyun.tongyi.widget.inputview.scene.data.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 视频特效检测轮询响应模型
 */
class VideoEffectCheckPollResponse : Serializable {
    // 任务状态
    @JSONField(name = "status")
    var status: String = ""
    
    // 提示语
    @JSONField(name = "message")
    var message: String = ""
}
