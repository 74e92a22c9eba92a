/*
 * Links each translation state to its status string; LOADING carries RUNNING.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

enum class NativeTranslateGenStatus(var code: String) {
    LOADING("RUNNING"),
    FINISHED("FINISHED"),
    FAILED("FAILED")
}
