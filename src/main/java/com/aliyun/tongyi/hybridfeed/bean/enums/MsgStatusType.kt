/*
 * Five message statuses, each holding a lowercase string code.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class MsgStatusType(val status: String) {
    PREPARE("prepare"),
    GENERATING("generating"),
    FINISHED("finished"),
    INTERRUPTED("interrupted"),
    FAILED("failed")


}
