/*
 * Fixed TopicChatGuideContent that carries only a welcome text; every other field stays null.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

val mockTopicChatGuideData =TopicChatGuideContent().apply {
    text = "欢迎回来！🥰 有什么想知道的，尽管问我！"
}
