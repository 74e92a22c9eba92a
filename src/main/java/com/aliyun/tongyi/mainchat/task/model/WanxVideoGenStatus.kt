/*
 * Maps video states to uppercase codes; LOADING uses the code "RUNNING".
 */
package com.aliyun.tongyi.mainchat.task.model

enum class WanxVideoGenStatus(val code: String) {
    LOADING("RUNNING"), FINISHED("FINISHED"), FAILED("FAILED")
}
