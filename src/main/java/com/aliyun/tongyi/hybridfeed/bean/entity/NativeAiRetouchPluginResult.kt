package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * The retouch plugin's result: its progress in percent while it runs and the finished images.
 */
class NativeAiRetouchPluginResult : Serializable {
    var taskRate: String? = null
    var taskResult: List<NativeAiRetouchTaskItem>? = null
}
