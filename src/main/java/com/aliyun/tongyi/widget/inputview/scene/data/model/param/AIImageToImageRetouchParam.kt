package com.aliyun.tongyi.widget.inputview.scene.data.model.param

import java.io.Serializable

// 图生图修图的参数：原图地址与尺寸
class AIImageToImageRetouchParam : Serializable {
    var url: String? = null
    var width: Int = 0
    var height: Int = 0
}
