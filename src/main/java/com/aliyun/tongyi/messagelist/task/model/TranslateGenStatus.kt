/*
 * Maps three states to uppercase codes; LOADING carries "RUNNING", so look constants up by code,
 * not name.
 */
package com.aliyun.tongyi.messagelist.task.model

enum class TranslateGenStatus(val code: String) {
    LOADING("RUNNING"),
    FINISHED("FINISHED"),
    FAILED("FAILED")
}
