/*
 * Compile-time string constants for open, message, failure and closed event types.
 */
package com.aliyun.tongyi.mainchat.model.message

object ReceivedMessageStatus {
    const val TYPE_ON_OPEN = "onOpen"
    const val TYPE_ON_MESSAGE = "onMessage"
    const val TYPE_ON_FAILURE = "onFailure"
    const val TYPE_ON_CLOSED = "onClosed"
}
