/*
 * Video task states with status strings; LOADING carries RUNNING, not its own name.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

enum class NativeVideoGenStatus(var code: String) {
    LOADING("RUNNING"),
    FINISHED("FINISHED"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED")
}
