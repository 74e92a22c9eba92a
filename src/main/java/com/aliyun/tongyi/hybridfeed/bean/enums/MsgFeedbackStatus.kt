/*
 * Three feedback states, each holding the string status used to identify it.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class MsgFeedbackStatus(val status: String) {
    NONE(""),
    LIKE("thumbsUp"),
    DISLIKE("thumbsDown")
}
