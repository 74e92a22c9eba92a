/*
 * Builds ChatMessage objects in the app: a suggested-questions entry, a deep-think prompt, a hello
 * card taken from an outgoing message's bizExtInfo, and a user-side voice chat card. Each builder
 * sets a create time, sender type, content type and session id, and puts its payload in a contents
 * list that holds a single JSON object. createHelloMessage is the only builder that can return
 * null.
 */
package com.aliyun.tongyi.mainchat

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.mainchat.model.message.ChatMessage

object MessageCreator {

    /**
     * Stores suggestQuestion, which may be null, under "content" and marks the message to hide in
     * select mode; msgId may also be null.
     */
    fun createSuggestQuestions(
        suggestQuestion: JSONObject?,
        msgId: String?,
        sessionId: String
    ): ChatMessage {
        val assistantMessage = ChatMessage().apply {
            setCreateTime(System.currentTimeMillis())
            setSenderType(SenderType.APPEND.getType())
            setContentType(ContentType.APPEND_QUESTION.getType())
            setDismissWhenInSelectMode(true)
            setMsgId(msgId)
            setSessionId(sessionId)
            setContents(listOf(
                JSONObject().apply {
                    put("content", suggestQuestion)
                }
            ))
        }
        return assistantMessage
    }


    /**
     * Both ids may be null here, and the content is a fixed prompt string, not data from the
     * caller.
     */
    fun createDeepThinkIntention(
        msgId: String?,
        sessionId: String?
    ): ChatMessage {

        val assistantMessage = ChatMessage().apply {
            setCreateTime(System.currentTimeMillis())
            setSenderType(SenderType.APPEND.getType())
            setContentType(ContentType.DEEP_THINK_INTENTION.getType())
            setMsgId(msgId)
            setSessionId(sessionId)
            val recommendQuestions = "这个问题比较复杂，我通过推理的方式来回答。后续再遇到类似问题，需要我认真推理后再回答吗？"
            setContents(listOf(
                JSONObject().apply {
                    put("content", recommendQuestions)
                }
            ))
        }
        return assistantMessage
    }

    /**
     * Checks two bizExtInfo keys in order, "cold_launch_info" and then "immerseTopicRecommend".
     * The first one present becomes a finished assistant card whose content is that object
     * serialised to JSON text, so when both keys are present only the first_cold_guide card is
     * built.
     */
    fun createHelloMessage(
        msgToSend: JSONObject,
        sessionId: String
    ): ChatMessage? {
        val bizExtInfo = msgToSend.getJSONObject("bizExtInfo")
        var coldLaunch = bizExtInfo?.getJSONObject("cold_launch_info")
        if (coldLaunch != null) {
            return ChatMessage().apply {
                setCreateTime(System.currentTimeMillis())
                setSenderType(SenderType.APPEND.getType())
                setContentType(ContentType.CARD.getType())
                setSessionId(sessionId)
                setContents(listOf(
                    JSONObject().apply {
                        put("contentType", "card")
                        put("cardCode", "first_cold_guide")
                        put("role", "assistant")
                        put("status", "finished")
                        put("content", coldLaunch.toJSONString())
                    }
                ))
            }
        }

        // Reuses coldLaunch for the second key and is reached only when the first key is absent or
        // bizExtInfo is null.
        coldLaunch = bizExtInfo?.getJSONObject("immerseTopicRecommend")
        if (coldLaunch != null) {
           return ChatMessage().apply {
                // Only this card sets content-from to "text"; the cold launch card does not set
                // it.
                setContentFrom("text")
                setCreateTime(System.currentTimeMillis())
                setSenderType(SenderType.APPEND.getType())
                setContentType(ContentType.CARD.getType())
                setSessionId(sessionId)
                setContents(listOf(
                    JSONObject().apply {
                        put("contentType", "card")
                        put("cardCode", "immerse_topic_recommed")
                        put("role", "assistant")
                        put("status", "finished")
                        put("content", coldLaunch.toJSONString())
                    }
                ))
            }
        }

        // Returned when bizExtInfo is missing or has neither key, so callers must null-check the
        // result.
        return null
    }

    /**
     * Builds a user-sent history card that cannot be shared but can take feedback, and keeps the
     * caller's createTime instead of the current clock.
     */
    fun createVoiceChatMessage(
        param: CreateVoiceChatMessageParam
    ): ChatMessage {
        return ChatMessage().apply {
            setCanShare(false)
            setHistory(true)
            setCanFeedback(true)
            setSessionId(param.sessionId)
            setParentMsgId(param.parentMsgId)
            setMsgId(param.msgId)
            setSenderType(SenderType.USER.getType())
            setContentType(ContentType.CARD.getType())
            setCreateTime(param.createTime)
            // The voice session id and its start and finish times go in bizSceneInfo, while the
            // single content entry only names the voice_chat card.
            val bizSceneInfo = JSONObject().apply {
                put("id", param.id)
                put("startTime", param.startTime)
                put("finishTime", param.finishTime)
            }
            setBizSceneInfo(bizSceneInfo)
            setContents(listOf(
                JSONObject().apply {
                    put("role", "user")
                    put("contentType", ContentType.CARD.getType())
                    put("cardCode", "voice_chat")
                }
            ))
        }
    }
}
