/*
 * Turns chat messages into the flat list of card data objects the hybrid feed renders. transform
 * sends each message to one of four converters, chosen by its history flag and sender type. Each
 * converter builds one card per content entry. It fills string ext params from the message, the
 * content JSON and the view model's agentId, passes the content through onMessage, and merges in
 * the message's payload params. History, append and sent cards are marked static and
 * non-incremental, while live received cards carry the stream id and the message's incremental
 * flag.
 */
package com.aliyun.tongyi.messagelist

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedDXHelper
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeTextCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.model.message.ChatMessage

/**
 * Reads only agentId from the view model, at the moment each card is built, so a change of agent
 * shows in cards built after it.
 */
class MessageListTransformer(
    private val hybridFeedViewModel: HybridFeedViewModel
) {

    /**
     * The checks run in order, so isHistory wins over sender type: a history message sent by the
     * user still goes to transformHistoryMessage. Anything that is neither APPEND nor USER,
     * including a null senderType, is handled as a received message. Each message may yield zero,
     * one or several cards, and flatten keeps them in message order; for example, three history
     * messages with 2, 0 and 1 contents give 3 cards.
     */
    fun transform(messages: List<ChatMessage>): List<BaseCardData> {
        TLogger.info(TAG, "transform before ${messages.size}")
        val result = messages
            .map { message ->
                if (message.isHistory) {
                    transformHistoryMessage(message)
                } else if (message.senderType == SenderType.APPEND.type) {
                    transformAppendMessage(message)
                } else if (message.senderType == SenderType.USER.type) {
                    transformSentMessage(message)
                } else {
                    transformReceivedMessage(message)
                }
            }
            .flatten()
        // Comparing this count with the one logged before shows how many cards the messages
        // expanded into or lost.
        TLogger.info(TAG, "transform after ${result.size}")
        return result
    }

    private fun transformAppendMessage(message: ChatMessage): List<BaseCardData> {
        TLogger.info(TAG, "transformAppendMessage before ${message.contentType}")
        // A null contents list is replaced by one empty object, so an append message with no
        // contents still yields exactly one card built only from message fields; an empty but
        // non-null list yields no cards.
        val contents = message.contents ?: listOf(JSONObject())
        // Unlike the other converters, contentType comes from the message rather than from each
        // content entry, and render type is always native, so every card of one append message has
        // the same type.
        val result = contents.map { content ->
            val card = BaseCardData(
                senderType = message.senderType ?: "DEFAULT",
                contentType = message.contentType ?: "DEFAULT",
                renderType = RenderType.NATIVE.type,
                groupId = message.msgGroupId,
                extParams = mapOf(
                    ExtParamType.PLUGIN_CODE.type to content.getString(ExtParamType.PLUGIN_CODE.type),
                    ExtParamType.CARD_CODE.type to content.getString(ExtParamType.CARD_CODE.type),
                    ExtParamType.IMAGE_SOURCE.type to (content.getJSONObject("ext")?.getString("imageSource") ?: ""),
                    ExtParamType.BIZ_EXT_INFO.type to (content.getJSONObject("ext")?.toString() ?: ""),
                    ExtParamType.BIZ_SCENE_INFO.type to (message.bizSceneInfo?.toJSONString() ?: ""),
                    ExtParamType.BIZ_SCENE.type to (message.bizScene ?: ""),
                    ExtParamType.CREATE_TIME.type to (message.createTime?.toString() ?: ""),
                    ExtParamType.IS_STATIC.type to "true",
                    ExtParamType.CHANNEL.type to (message.channel ?: ""),
                    ExtParamType.INCREMENTAL.type to "false",
                    ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: ""),
                    ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type to message.dismissWhenInSelectMode.toString()
                )
            )
            // The content is applied as a complete, non-incremental message; payload params are
            // merged only after that.
            card.onMessage(content, false)
            addPayloadParam(card, message)
            card
        }
        TLogger.info(TAG, "transformAppendMessage after ${result.size}")
        return result
    }

    private fun transformHistoryMessage(message: ChatMessage): List<BaseCardData> {
        TLogger.info(TAG, "transformHistoryMessage before ${message.contentType}")
        // A null contents list yields no cards here, unlike the append case.
        val result = message.contents.orEmpty().map { content ->
            val senderType = message.senderType ?: "DEFAULT"
            // Content type is read per entry, so one history message can mix text cards and plugin
            // or DX cards.
            val contentType = content.getString("contentType") ?: "DEFAULT"
            val renderType = getContentRenderType(content).type
            // Text, think and text-to-image entries get the native text card only when the bot
            // sent them and the message itself is not research. For example, a bot research
            // message with a text entry still becomes a plain BaseCardData. Both branches pass
            // identical ext params, so only the card class differs.
            val card = if ((contentType == ContentType.TEXT.type || contentType == ContentType.THINK.type || contentType == ContentType.TEXT_2_IMAGE.type) && senderType == SenderType.BOT.type && message.contentType != "research") {
                NativeTextCardData(
                    senderType = senderType,
                    contentType = contentType,
                    renderType = renderType,
                    groupId = message.msgGroupId,
                    extParams = mapOf(
                        ExtParamType.PLUGIN_CODE.type to content.getString(ExtParamType.PLUGIN_CODE.type),
                        ExtParamType.CARD_CODE.type to content.getString(ExtParamType.CARD_CODE.type),
                        ExtParamType.IMAGE_SOURCE.type to (content.getJSONObject("ext")?.getString("imageSource") ?: ""),
                        ExtParamType.BIZ_EXT_INFO.type to (content.getJSONObject("ext")?.toString() ?: ""),
                        ExtParamType.BIZ_SCENE_INFO.type to (message.bizSceneInfo?.toJSONString() ?: ""),
                        ExtParamType.BIZ_SCENE.type to (message.bizScene ?: ""),
                        ExtParamType.CREATE_TIME.type to (message.createTime?.toString() ?: ""),
                        ExtParamType.IS_HISTORY_MSG.type to "true",
                        ExtParamType.CHANNEL.type to (message.channel ?: ""),
                        ExtParamType.CAN_SHOW.type to message.filterCanShow().toString(),
                        ExtParamType.CAN_FEEDBACK.type to message.canFeedback.atLeastFalse().toString(),
                        ExtParamType.IS_STATIC.type to "true",
                        ExtParamType.INCREMENTAL.type to "false",
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                    )
                )
            } else {
                BaseCardData(
                    senderType = senderType,
                    contentType = contentType,
                    renderType = renderType,
                    groupId = message.msgGroupId,
                    extParams = mapOf(
                        ExtParamType.PLUGIN_CODE.type to content.getString(ExtParamType.PLUGIN_CODE.type),
                        ExtParamType.CARD_CODE.type to content.getString(ExtParamType.CARD_CODE.type),
                        ExtParamType.IMAGE_SOURCE.type to (content.getJSONObject("ext")?.getString("imageSource") ?: ""),
                        ExtParamType.BIZ_EXT_INFO.type to (content.getJSONObject("ext")?.toString() ?: ""),
                        ExtParamType.BIZ_SCENE_INFO.type to (message.bizSceneInfo?.toJSONString() ?: ""),
                        ExtParamType.BIZ_SCENE.type to (message.bizScene ?: ""),
                        ExtParamType.CREATE_TIME.type to (message.createTime?.toString() ?: ""),
                        ExtParamType.IS_HISTORY_MSG.type to "true",
                        ExtParamType.CHANNEL.type to (message.channel ?: ""),
                        ExtParamType.CAN_SHOW.type to message.filterCanShow().toString(),
                        ExtParamType.CAN_FEEDBACK.type to message.canFeedback.atLeastFalse().toString(),
                        ExtParamType.IS_STATIC.type to "true",
                        ExtParamType.INCREMENTAL.type to "false",
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                    )
                )
            }
            card.onMessage(content, false)
            addPayloadParam(card, message)
            card
        }
        TLogger.info(TAG, "transformHistoryMessage after ${result.size}")
        return result
    }

    private fun transformSentMessage(message: ChatMessage): List<BaseCardData> {
        TLogger.info(TAG, "transformSentMessage before ${message.contentType}")
        // Drops text entries whose content is null or empty. For example, contents [{contentType:
        // text, content: ""}, {contentType: image}] give one card. Entries of any other type are
        // kept even when they have no content.
        val result = message.contents.orEmpty().filterNot {
            it.getString("content").isNullOrEmpty() && it.getString("contentType") == "text"
        }.map { content ->
            val senderType = message.senderType ?: "DEFAULT"
            val contentType = content.getString("contentType") ?: "DEFAULT"
            val renderType = getContentRenderType(content).type
            // BIZ_EXT_INFO here carries the message's params JSON rather than a content ext
            // object. Since transform routes history messages elsewhere, IS_HISTORY_MSG is "false"
            // whenever this runs through transform.
            val card =
                BaseCardData(
                    senderType = senderType,
                    contentType = contentType,
                    renderType = renderType,
                    groupId = message.msgGroupId,
                    extParams = mapOf(
                        ExtParamType.BIZ_EXT_INFO.type to (message.params?.toJSONString() ?: ""),
                        ExtParamType.IS_HISTORY_MSG.type to message.isHistory.toString(),
                        ExtParamType.IS_STATIC.type to "true",
                        ExtParamType.INCREMENTAL.type to "false",
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                    )
                )
            card.onMessage(content, false)
            addPayloadParam(card, message)
            card
        }
        TLogger.info(TAG, "transformSentMessage after ${result.size}")
        return result
    }

    private fun transformReceivedMessage(message: ChatMessage): List<BaseCardData> {
        TLogger.info(TAG, "transformReceivedMessage before ${message.sseId} -> ${message.receivedStatus}")
        // Without an sse id the message produces no cards, even if it has contents or an error.
        // When present, the id is stored as MSG_ID on every content card below.
        val id = message.sseId ?: return emptyList()
        // 意图消息报错可能有contents,也可能是onFailure
        if (message.receivedStatus == "onMessage"
            && message.contents.isNullOrEmpty()
            && message.errorMsg.orEmpty().isNotEmpty()
            && message.errorCode.orEmpty().isNotEmpty()
        ) {
            // Handles an error delivered during streaming: no contents, but both the error message
            // and the error code are set. A single bot exception card replaces any content cards.
            return listOf(
                BaseCardData(
                    SenderType.BOT.type,
                    ContentType.APPEND_EXCEPTION.type,
                    RenderType.NATIVE.type,
                    message.msgGroupId,
                    mapOf(
                        ExtParamType.IS_STATIC.type to "true",
                        ExtParamType.INCREMENTAL.type to "false",
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                    )
                ).also {
                    // The error fields are wrapped into a new content object so the card receives
                    // them through the same onMessage path as normal contents.
                    it.onMessage(JSONObject().apply {
                        put("errorMsg", message.errorMsg)
                        put("errorCode", message.errorCode)
                    }, false)
                    addPayloadParam(it, message)
                }
            )
        } else if (message.msgStatus == MsgStatusType.INTERRUPTED.status) {
            // The interrupted status is checked before onFailure, so an interrupted message that
            // also failed gets the interrupted marker. This card uses the APPEND sender and gets
            // no onMessage call, so it holds only ext and payload params.
            return listOf(
                BaseCardData(
                    SenderType.APPEND.type,
                    ContentType.APPEND_INTERRUPTED.type,
                    RenderType.NATIVE.type,
                    message.msgGroupId,
                    mapOf(
                        ExtParamType.IS_STATIC.type to "true",
                        ExtParamType.INCREMENTAL.type to "false",
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                    )
                ).also {
                    addPayloadParam(it, message)
                }
            )
        } else if (message.receivedStatus == "onFailure" && message.contents == null) {
            // Only a null contents list reaches this fallback. An onFailure message with an empty
            // but non-null list falls through to the mapping below and returns no cards. The error
            // text is a fixed user-facing message, not the server's error.
            return listOf(
                BaseCardData(
                    SenderType.BOT.type,
                    ContentType.APPEND_EXCEPTION.type,
                    RenderType.NATIVE.type,
                    message.msgGroupId,
                    mapOf(
                        ExtParamType.IS_STATIC.type to "true",
                        ExtParamType.INCREMENTAL.type to "false",
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                    )
                ).also {
                    it.onMessage(JSONObject().apply {
                        put("errorMsg", "网络异常，请稍后重试")
                    }, false)
                    addPayloadParam(it, message)
                }
            )
        }
        // From here each content becomes a live bot card, whatever the message's senderType.
        // IS_STATIC is "false", and INCREMENTAL is "true" only when message.incremental is exactly
        // true, so null counts as false.
        val result = message.contents.orEmpty().map { content ->
            val contentType = content.getString("contentType") ?: "DEFAULT"
            val renderType = getContentRenderType(content).type
            // Failed messages also carry the error code and error message, with stopReason used
            // when errorMsg is null. This way the card sees the failure alongside any partial
            // content that arrived.
            val extParams = if (message.receivedStatus == "onFailure") {
                mapOf(
                    ExtParamType.PLUGIN_CODE.type to content.getString(ExtParamType.PLUGIN_CODE.type),
                    ExtParamType.CARD_CODE.type to content.getString(ExtParamType.CARD_CODE.type),
                    ExtParamType.IMAGE_SOURCE.type to (content.getJSONObject("ext")?.getString("imageSource") ?: ""),
                    ExtParamType.ID.type to content.getString("id"),
                    ExtParamType.MESSAGE_TYPE.type to (message.receivedStatus ?: ""),
                    ExtParamType.CAN_SHOW.type to message.filterCanShow().toString(),
                    ExtParamType.ERROR_CODE.type to (message.errorCode ?: ""),
                    ExtParamType.CHANNEL.type to (message.channel ?: ""),
                    ExtParamType.ERROR_MSG.type to (message.errorMsg ?: message.stopReason ?: ""),
                    ExtParamType.IS_STATIC.type to "false",
                    ExtParamType.INCREMENTAL.type to (message.incremental == true).toString(),
                    ExtParamType.MSG_ID.type to id,
                    ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                )
            } else {
                mapOf(
                    ExtParamType.PLUGIN_CODE.type to content.getString(ExtParamType.PLUGIN_CODE.type),
                    ExtParamType.CARD_CODE.type to content.getString(ExtParamType.CARD_CODE.type),
                    ExtParamType.IMAGE_SOURCE.type to (content.getJSONObject("ext")?.getString("imageSource") ?: ""),
                    ExtParamType.CAN_SHOW.type to message.filterCanShow().toString(),
                    ExtParamType.ID.type to content.getString("id"),
                    ExtParamType.MESSAGE_TYPE.type to (message.receivedStatus ?: ""),
                    ExtParamType.CHANNEL.type to (message.channel ?: ""),
                    ExtParamType.IS_STATIC.type to "false",
                    ExtParamType.INCREMENTAL.type to (message.incremental == true).toString(),
                    ExtParamType.MSG_ID.type to id,
                    ExtParamType.AGENT_ID.type to (hybridFeedViewModel.agentId ?: "")
                )
            }
            // research is checked first, so a research message's text or think entries stay plain
            // BaseCardData. Otherwise, text, text-to-image and think entries use the native text
            // card, and every other type uses the base card.
            val card = if (message.contentType == "research") {
                BaseCardData(
                    senderType = SenderType.BOT.type,
                    contentType = contentType,
                    renderType = renderType,
                    groupId = message.msgGroupId,
                    extParams = extParams
                )
            } else if ((contentType == ContentType.TEXT.type || contentType == ContentType.TEXT_2_IMAGE.type)) {
                NativeTextCardData(
                    senderType = SenderType.BOT.type,
                    contentType = contentType,
                    renderType = renderType,
                    groupId = message.msgGroupId,
                    extParams = extParams
                )
            } else if (contentType == ContentType.THINK.type) {
                NativeTextCardData(
                    senderType = SenderType.BOT.type,
                    contentType = contentType,
                    renderType = renderType,
                    groupId = message.msgGroupId,
                    extParams = extParams
                )
            } else {
                BaseCardData(
                    senderType = SenderType.BOT.type,
                    contentType = contentType,
                    renderType = renderType,
                    groupId = message.msgGroupId,
                    extParams = extParams
                )
            }
            // Payload params are merged before onMessage here, unlike in the other converters,
            // because the next step reads LOCAL_CREATE_TIME from them. putIfAbsent keeps a time
            // already present in the content. It writes into the message's own content object, so
            // the value stays on the message after this call.
            addPayloadParam(card, message)
            // 取出 payload 中的 LOCAL_CREATE_TIME 补入 content
            card.payloadParams[PayloadParamType.LOCAL_CREATE_TIME.type]?.let {
                content.putIfAbsent(PayloadParamType.LOCAL_CREATE_TIME.type, it)
            }
            // The same flag that was written to INCREMENTAL is passed to onMessage, so the card's
            // ext param and its content handling agree.
            card.onMessage(content, message.incremental == true)
            card
        }
        TLogger.info(TAG, "transformReceivedMessage after ${result.size}")
        return result
    }

    private fun addPayloadParam(
        card: BaseCardData,
        message: ChatMessage
    ) {
        // putAll overwrites any key already in the card's payload params with the message's value,
        // so calling this twice on one card leaves the same result.
        card.payloadParams.putAll(
            message.toPayloadParams()
        )
    }

    private fun getContentRenderType(msgContent: JSONObject): RenderType {
        // A content with a DX template is rendered by DX; every other content, including one the
        // helper cannot match, falls back to native rendering.
        return if (HybridFeedDXHelper.getDXCardTemplate(msgContent) != null) {
            RenderType.DX
        } else {
            RenderType.NATIVE
        }
    }

    companion object {
        /**
         * Log tag shared by the before and after count logs of every converter, so the logs of one
         * transform pass can be read together.
         */
        private const val TAG = "Transformer"
    }
}
