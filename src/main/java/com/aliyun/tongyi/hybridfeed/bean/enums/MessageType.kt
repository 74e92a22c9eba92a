/*
 * Four event types, each holding a callback-style string code.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class MessageType(val type: String) {
    TYPE_ON_OPEN("onOpen"),
    TYPE_ON_MESSAGE("onMessage"),
    TYPE_ON_CLOSED("onClosed"),
    TYPE_ON_FAILURE("onFailure")

}
