/*
 * Builds the default guide topic, made of a greeting text and three suggested text queries, each
 * with interact_type send_prompt.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.mainchat.guide.bean.QueryItem
import com.aliyun.tongyi.mainchat.guide.bean.TextInfo
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem

/**
 * Implementing the function type lets callers invoke the object directly, and each call builds a
 * new TopicItem, so changing one result does not affect later calls.
 */
object GuideTopicManager3FallbackTopic : () -> TopicItem {
    override fun invoke(): TopicItem {
        return TopicItem().apply {
            text_info = TextInfo().apply {
                hello_text = "你好，我是千问"
                greet_text = "随时为你答疑、创作，也欢迎找我聊天"
            }
            query_list = listOf(
                QueryItem().apply {
                    query = "AI持续迭代下，哪些行业会被颠覆？"
                    prompt = "AI持续迭代下，哪些行业会被颠覆？"
                    type = "text"
                    interact_type = "send_prompt"
                },
                QueryItem().apply {
                    query = "来几句让人顿悟的话"
                    // Unlike the other two items, the displayed query is a short label here, while
                    // the prompt carries a longer and more specific instruction.
                    prompt = "请分享3-5句能让人产生“醍醐灌顶”感受的话，每句话需说明其适用场景。"
                    type = "text"
                    interact_type = "send_prompt"
                },
                QueryItem().apply {
                    query = "手机软件会偷听我聊天吗？"
                    prompt = "手机软件会偷听我聊天吗？"
                    type = "text"
                    interact_type = "send_prompt"
                }
            )
        }
    }
}
