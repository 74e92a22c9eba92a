package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class RecordingInfoRequest : Serializable {
    val app: String = "qianwen" // 需要查询的应用, 固定为: qianwen
    /**
     * Only transId is writable; app, action and version are fixed vals.
     */
    var transId: String = ""
    val action: String = "getMeetingReconnectionStatus" // ActionType 获取断点续录状态
    val version: String = "1.0" // Version 固定为: 1.0
}
