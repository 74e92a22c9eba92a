/*
 * Builds client-side ChatMessage objects: an empty user trigger, a new-topic card, suggested
 * questions, a deep-think prompt, a welcome card and a voice-chat record. Each builder sets
 * senderType, contentType and createTime. All builders except createEmptyTrigger wrap their
 * payload in a single-element contents list holding one JSONObject. All builders return their
 * message directly except createNewTopicMessage, which is asynchronous and hands its message to a
 * callback once GuideTopicManager3 supplies an item.
 */
package com.aliyun.tongyi.messagelist

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.hybridfeed.bean.entity.SuggestQuestionsData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.mainchat.guide.GuideTopicManager3
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import kotlinx.coroutines.CoroutineScope

object MessageCreator {

    /**
     * Carries no contents, msgId or sessionId; only the creation time and the user text type are
     * set.
     */
    fun createEmptyTrigger(): ChatMessage {
        val messageData = ChatMessage()
        messageData.createTime = System.currentTimeMillis()
        messageData.senderType = SenderType.USER.type
        messageData.contentType = ContentType.TEXT.type
        return messageData
    }

    /**
     * 创建一个换一换消息
     */
    fun createNewTopicMessage(lifecycleScope: CoroutineScope?, callback: (ChatMessage) -> Unit) {
        // The success flag is ignored. When item is null the filter yields an empty list, and a
        // card with no questions is still built, reported and passed to the callback.
        GuideTopicManager3.getNextValidItem(lifecycleScope) { item, success ->

            val validQueries = item?.query_list
                ?.filter {
                    it.type == "text" &&
                            it.interact_type == "send_prompt" &&
                            !it.query.isNullOrEmpty()
                } ?: emptyList()

            val card = SuggestQuestionsData().also {
                // Each kept entry is copied into a new OpsRecommendedQuestions holding only its
                // query and prompt.
                it.opsRecommendedQuestions = ArrayList(validQueries.map {

                    OpsRecommendedQuestions().apply {
                        query = it.query
                        prompt = it.prompt
                    }
                })
            }
            val messageData = ChatMessage()
            messageData.createTime = System.currentTimeMillis()
            messageData.senderType = SenderType.APPEND.type
            messageData.contentType = ContentType.APPEND_NEW_TOPIC.type
            messageData.contents = listOf(JSONObject().also {
                // The card object itself is stored, not a JSON string as in createHelloMessage.
                it["content"] = card
                it["newConversationTips"] = GuideSettings.getNewTopicSplitTips()
            })
            messageData.dismissWhenInSelectMode = true
            // Exposure is reported with the filtered queries before the callback receives the
            // message.
            GuideTopicManager3.reportExposure(GuideTopicManager3.ExposureAC.EXPOSURE, item, validQueries)
            callback(messageData)

        }
    }

    fun createSuggestQuestions(
        suggestQuestion: JSONObject?,
        msgId: String?,
        parentMsgId: String?,
        sessionId: String
    ): ChatMessage {
        val messageData = ChatMessage()
        messageData.createTime = System.currentTimeMillis()
        messageData.senderType = SenderType.APPEND.type
        messageData.contentType = ContentType.APPEND_QUESTION.type
        messageData.dismissWhenInSelectMode = true
        messageData.msgId = msgId
        messageData.sessionId = sessionId
        messageData.parentMsgId = parentMsgId
        messageData.contents = listOf(JSONObject().also {
            // suggestQuestion is stored as given, so a null argument leaves a null content.
            it["content"] = suggestQuestion
        })
        return messageData
    }

    fun createDeepThinkIntention(
        msgId: String?,
        sessionId: String?
    ): ChatMessage {
        val messageData = ChatMessage()
        messageData.createTime = System.currentTimeMillis()
        messageData.senderType = SenderType.APPEND.type
        messageData.contentType = ContentType.DEEP_THINK_INTENTION.type
        messageData.msgId = msgId
        messageData.sessionId = sessionId
        messageData.contents = listOf(JSONObject().also {
            // Fixed prompt text. Unlike createSuggestQuestions, this message sets no parentMsgId.
            it["content"] = "这个问题比较复杂，我通过推理的方式来回答。后续再遇到类似问题，需要我认真推理后再回答吗？"
        })
        return messageData
    }

    fun createHelloMessage(msgToSend: JSONObject, sessionId: String): ChatMessage? {
        val bizExtInfo = msgToSend.getJSONObject("bizExtInfo")
        val coldLaunchInfo = bizExtInfo?.getJSONObject("cold_launch_info")
        // cold_launch_info takes precedence over immerseTopicRecommend: when both are present,
        // only the cold-start guide card is built. Returns null when bizExtInfo is missing or
        // holds neither key.
        if (coldLaunchInfo != null) {
            val coldGuideCard = ChatMessage()
            coldGuideCard.createTime = System.currentTimeMillis()
            coldGuideCard.senderType = SenderType.APPEND.type
            coldGuideCard.contentType = ContentType.CARD.type
            coldGuideCard.sessionId = sessionId
            coldGuideCard.contents = listOf(JSONObject().also {
                it["contentType"] = "card"
                it["cardCode"] = "first_cold_guide"
                it["role"] = "assistant"
                it["status"] = "finished"
                // The payload is stored as a JSON string rather than as an object.
                it["content"] = coldLaunchInfo.toJSONString()
            })
            return coldGuideCard
        } else {
            val topicRecommend = bizExtInfo?.getJSONObject("immerseTopicRecommend")
            if (topicRecommend != null) {
                val immerseHelloGuideCard = ChatMessage()
                // Only this variant sets contentFrom to "text".
                immerseHelloGuideCard.contentFrom = "text"
                immerseHelloGuideCard.createTime = System.currentTimeMillis()
                immerseHelloGuideCard.senderType = SenderType.APPEND.type
                immerseHelloGuideCard.contentType = ContentType.CARD.type
                immerseHelloGuideCard.sessionId = sessionId
                immerseHelloGuideCard.contents = listOf(JSONObject().also {
                    it["contentType"] = "card"
                    it["cardCode"] = "immerse_topic_recommed"
                    it["role"] = "assistant"
                    it["status"] = "finished"
                    it["content"] = topicRecommend.toJSONString()
                })
                return immerseHelloGuideCard
            }
        }
        return null
    }

    fun createVoiceChatMessage(param: CreateVoiceChatMessageParam): ChatMessage {
        val message = ChatMessage()
        message.canShare = false
        // Flagged as history and not shareable, while feedback stays enabled.
        message.isHistory = true
        message.canFeedback = true
        message.sessionId = param.sessionId
        message.parentMsgId = param.parentMsgId
        message.msgId = param.msgId
        message.senderType = SenderType.USER.type
        message.contentType = ContentType.CARD.type
        // Takes the caller's createTime instead of the current time, unlike the other builders.
        message.createTime = param.createTime
        // bizSceneInfo copies param's id, startTime and finishTime.
        message.bizSceneInfo = JSONObject().apply {
            this["id"] = param.id
            this["startTime"] = param.startTime
            this["finishTime"] = param.finishTime
        }
        // The card has no content field; its cardCode and the message's bizSceneInfo hold its
        // data.
        message.contents = listOf(JSONObject().also {
            it["role"] = "user"
            it["contentType"] = ContentType.CARD.type
            it["cardCode"] = "voice_chat"
        })
        return message
    }
}
