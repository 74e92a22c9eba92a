/*
 * Maps translation states to uppercase codes; LOADING uses the code "RUNNING".
 */
package com.aliyun.tongyi.mainchat.task.model

enum class TranslateGenStatus(val code: String) {
    LOADING("RUNNING"), FINISHED("FINISHED"), FAILED("FAILED")
}
