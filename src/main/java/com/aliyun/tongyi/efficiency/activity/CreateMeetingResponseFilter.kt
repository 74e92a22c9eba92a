/*
 * A predicate over a create-recording response that is true only for failed responses.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.CreateRecordingResponse

/**
 * 【验证】创建失败，且错误码不是转写时长不足
 */
@Suppress
internal object CreateMeetingResponseFilter : (CreateRecordingResponse) -> Boolean {
    /**
     * A successful response is always false. A failure with the insufficient-transcription-time
     * code is also false.
     */
    override fun invoke(response: CreateRecordingResponse): Boolean =
        !response.success && response.errorCode != "TINGWU.TIG.TransTimeInsufficient"
}
