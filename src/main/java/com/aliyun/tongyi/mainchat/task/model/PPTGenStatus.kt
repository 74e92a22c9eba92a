/*
 * Lists PPT generation states, each paired with a lowercase code string.
 */
package com.aliyun.tongyi.mainchat.task.model

enum class PPTGenStatus(val code: String) {
    GENERATING("generating"), FINISHED("finished"), FAILED("failed")
}
