/*
 * Maps speed-read generation states to string codes; LOADING's code is "RUNNING", so compare
 * codes, not names.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

enum class NativeSpeedReadGenStatus(code: String) {
    LOADING("RUNNING"),
    FINISHED("FINISHED"),
    FAILED("FAILED"),  // 失败
    DELETED("DELETED"); // 已删除
    var code: String

    init {
        this.code = code
    }
}
