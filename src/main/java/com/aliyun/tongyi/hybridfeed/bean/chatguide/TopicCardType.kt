/*
 * Holds three string constants for topic card kinds; it has no state or methods.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

object TopicCardType {
    const val AGENT = "agent"
    const val PICTURE = "picture"
    const val ASSISTANT = "assistant"
}
