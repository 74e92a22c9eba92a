/*
 * Holds shared compile-time constants: four Long status codes and four String keys, usable in when
 * branches and annotations.
 */
package com.aliyun.tongyi.assistant.utils

object AssistantConst {
    const val GREEN_NET_INTERCEPT: Long = 41
    const val FAIL: Long = 40
    const val SUCCESS: Long = 30
    const val PROCESSING: Long = 20
    const val RESULT_FINISH: String = "resultFinish"
    const val RESULT_LIST: String = "resultList"
    const val APP: String = "app"
    const val QUARK_VOICE_COPY: String = "quark_voice_copy"
}
