/*
 * Classifies a message by sender type: BOT_TYPING or BOT senders count as answers, USER senders as
 * questions.
 */
package com.aliyun.tongyi.beans

fun MsgBeanV2.isAnswer(): Boolean {
    return if ("BOT_TYPING" == senderType || "BOT" == senderType) true else false
}

fun MsgBeanV2.isQuestion(): Boolean {
    return if ("USER" == senderType) true else false
}
