package com.aliyun.tongyi.asr.service

/**
 * The end of one recognition: the whole text, the request id it ran under and the code the
 * tracker reports ("0" when the recognition ended without error).
 */
data class AsrOnCompletedParam(
    val wholeText: String,
    val reqId: String,
    val trackerErrorCode: String
) {
    /** The recognition ended without error. */
    fun isSuccess(): Boolean = trackerErrorCode == "0"
}
