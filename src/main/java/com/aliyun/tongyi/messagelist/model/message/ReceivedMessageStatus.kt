/*
 * String constants naming the event types a received message envelope can carry.
 */
package com.aliyun.tongyi.messagelist.model.message

object ReceivedMessageStatus {
    const val TYPE_ON_OPEN = "onOpen"
    const val TYPE_ON_MESSAGE = "onMessage"
    const val TYPE_ON_CLOSED = "onClosed"
    const val TYPE_ON_FAILURE = "onFailure"
}
