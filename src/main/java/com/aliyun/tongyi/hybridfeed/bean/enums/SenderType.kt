/*
 * Names message senders; each string type equals its constant name.
 */
package com.aliyun.tongyi.hybridfeed.bean.enums

enum class SenderType(val type: String) {
    BOT("BOT"),
    USER("USER"),
    APPEND("APPEND")
}
