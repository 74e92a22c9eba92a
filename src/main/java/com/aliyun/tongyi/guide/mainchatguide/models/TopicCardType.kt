/*
 * Object holding three string constants that name the topic card kinds: agent, assistant and
 * picture.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

object TopicCardType {

    /**
     * 智能体
     */
    const val AGENT = "agent"

    /**
     * 助手
     */
    const val ASSISTANT = "assistant"

    /**
     * 图片
     */
    const val PICTURE = "picture"
}
