package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * 输入参数（最外层）
 */
class NativeAiWriteMultiResultEntity : Serializable {

    // 插件名称
    var pluginCall: String? = null

    // 执行结果
    var pluginResult: String? = null
}
