package com.aliyun.tongyi.widget.inputview.scene.data.model

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

/**
 * 视频特效检测内容
 * 包含用户上传的图片
 */
class VideoEffectCheckContent : Serializable {
    // 用户上传的图片
    @JSONField(name = "userImage")
    var userImage: String = ""
}
