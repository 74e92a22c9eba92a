package com.aliyun.tongyi.realtimerecording.idl

/**
 * 音频删除 - 返回信息
 */
class RecordDeleteResponse {

    /**
     * 是否删除成功
     */
    val success: Boolean = true
}
