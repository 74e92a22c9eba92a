/*
 * Maps three states to lowercase codes, unlike the uppercase codes in TranslateGenStatus and
 * WanxVideoGenStatus.
 */
package com.aliyun.tongyi.messagelist.task.model

enum class PPTGenStatus(val code: String) {
    GENERATING("generating"),
    FINISHED("finished"),
    FAILED("failed")
}
