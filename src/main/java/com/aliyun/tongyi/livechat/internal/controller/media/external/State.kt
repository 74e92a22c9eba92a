package com.aliyun.tongyi.livechat.internal.controller.media.external

/**
 * 外部媒体的录制状态
 */
data class State(
    /**
     * 当前的录制状态
     */
    val recordState: RecordState
) {

}
