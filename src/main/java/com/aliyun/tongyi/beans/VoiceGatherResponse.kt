/*
 * Serializable response holder with error code, message, trace id and separate success and failure
 * flags.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class VoiceGatherResponse : Serializable {

    /**
     * 是否请求成功
     */
    var success = false

    /**
     * 错误码
     */
    var errorCode: String? = null

    /**
     * 错误消息
     */
    var errorMsg: String? = null

    var traceId: String? = null

    /**
     * 是否请求失败
     */
    var failed = false
}
