package com.aliyun.tongyi.widget.inputview.scene.data.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 视频特效检测请求模型
 */
class VideoEffectCheckRequest : Serializable {
    // 检测内容
    @JSONField(name = "content")
    var content: VideoEffectCheckContent? = null
    
    // 模板ID
    @JSONField(name = "templateId")
    var templateId: String = ""
}
