/*
 * Uses the same uppercase codes as TranslateGenStatus; LOADING maps to "RUNNING", so match status
 * strings by code.
 */
package com.aliyun.tongyi.messagelist.task.model

enum class WanxVideoGenStatus(val code: String) {
    LOADING("RUNNING"),
    FINISHED("FINISHED"),
    FAILED("FAILED")
}
