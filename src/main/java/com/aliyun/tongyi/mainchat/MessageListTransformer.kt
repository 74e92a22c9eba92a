/*
 * Converts chat messages into the flat list of card data that the hybrid feed renders. transform
 * sends each message to one of four converters by its history flag and then its sender type, and
 * concatenates the results. Each converter makes a card for every content JSON object, or a single
 * synthetic card for error and interrupted states. Every card gets a map of string ext params,
 * payload params copied from the message by addPayloadParam, and usually its content through
 * onMessage. The view model is only read, for the agent id on each card.
 */
package com.aliyun.tongyi.mainchat

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedDXHelper
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.model.message.ChatMessage

/**
 * Keeps the view model only to read the current agent id while building ext params, so the same
 * input can give different AGENT_ID values if that id changes between calls.
 */
class MessageListTransformer(
    private val hybridFeedViewModel: HybridFeedViewModel
) {
    companion object {
        private const val TAG = "Transformer"
    }

    /**
     * The history flag is checked first, so a history message from a user or append sender still
     * goes to the history converter. Output keeps input order, and a message that yields no cards
     * simply vanishes: messages with 2, 0 and 1 contents give 3 cards.
     */
    fun transform(messages: List<ChatMessage>): List<BaseCardData> {
        TLogger.info(TAG, "transform before ${messages.size}")
        return messages.map {
            when {
                it.isHistory -> {
                    transformHistoryMessage(it)
                }
                it.senderType == SenderType.APPEND.type -> {
                    transformAppendMessage(it)
                }
                it.senderType == SenderType.USER.type -> {
                    transformSentMessage(it)
                }
                else -> {
                    transformReceivedMessage(it)
                }
            }
        }.flatten().also {
            TLogger.info(TAG, "transform after ${it.size}")
        }
    }

    /**
     * 追加消息转换
     */
    private fun transformAppendMessage(appendMessage: ChatMessage): List<BaseCardData> {

        TLogger.info(TAG, "transformAppendMessage before ${appendMessage.contentType}")
        // Null contents give exactly one card built from an empty object, but a non-null empty
        // list gives zero cards, because map runs over nothing.
        val jsonObjectSource = appendMessage.contents ?: listOf(JSONObject()) // 无内容时生成一张空内容卡片
        // Missing plugin or card codes come through as null values from getString, while the
        // ext-derived entries fall back to an empty string.
        val jsonObjects = jsonObjectSource.map { jsonObject ->
            val extParams = mapOf(
                ExtParamType.PLUGIN_CODE.type to jsonObject.getString(ExtParamType.PLUGIN_CODE.type),
                ExtParamType.CARD_CODE.type to jsonObject.getString(ExtParamType.CARD_CODE.type),
                ExtParamType.IMAGE_SOURCE.type to (jsonObject.getJSONObject("ext")
                    ?.getString("imageSource") ?: ""),
                ExtParamType.BIZ_EXT_INFO.type to (jsonObject.getJSONObject("ext")
                    ?.toString() ?: ""),
                ExtParamType.BIZ_SCENE_INFO.type to (appendMessage.bizSceneInfo?.toJSONString()
                    ?: ""),
                ExtParamType.BIZ_SCENE.type to (appendMessage.bizScene ?: ""),
                ExtParamType.CREATE_TIME.type to (appendMessage.createTime?.toString() ?: ""),
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: ""),
                ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type to (appendMessage.dismissWhenInSelectMode.toString())
            )
            // Unlike the other converters, the content type comes from the message rather than the
            // content object, and render type is always native with no DX template lookup.
            BaseCardData(
                senderType = appendMessage.senderType ?: "DEFAULT",
                contentType = appendMessage.contentType ?: "DEFAULT",
                renderType = RenderType.NATIVE.type,
                msgGroupId = appendMessage.msgGroupId,
                bizDataParams = extParams
            ).apply {
                // Passes false as the incremental flag, matching the INCREMENTAL "false" set in
                // the ext params above.
                onMessage(jsonObject, false)
                addPayloadParam(this, appendMessage)
            }
        }.toList()
        TLogger.info(TAG, "transformAppendMessage after ${jsonObjects.size}")
        return jsonObjects
    }

    /**
     * 历史消息转换
     */
    private fun transformHistoryMessage(historyMessage: ChatMessage): List<BaseCardData> {

        TLogger.info(TAG, "transformHistoryMessage before ${historyMessage.contentType}")
        // Null contents give no cards here, unlike the append path which synthesises one.
        return (historyMessage.contents ?: emptyList()).map { jsonObject ->
            val extParams = mapOf(
                ExtParamType.PLUGIN_CODE.type to jsonObject.getString(ExtParamType.PLUGIN_CODE.type),
                ExtParamType.CARD_CODE.type to jsonObject.getString(ExtParamType.CARD_CODE.type),
                ExtParamType.IMAGE_SOURCE.type to (jsonObject.getJSONObject("ext")
                    ?.getString("imageSource") ?: ""),
                ExtParamType.BIZ_EXT_INFO.type to (jsonObject.getJSONObject("ext")
                    ?.toString() ?: ""),
                ExtParamType.BIZ_SCENE_INFO.type to (historyMessage.bizSceneInfo?.toJSONString()
                    ?: ""),
                ExtParamType.BIZ_SCENE.type to (historyMessage.bizScene ?: ""),
                ExtParamType.CREATE_TIME.type to (historyMessage.createTime?.toString() ?: ""),
                ExtParamType.IS_HISTORY_MSG.type to "true",
                ExtParamType.CAN_SHOW.type to (historyMessage.filterCanShow().toString()),
                ExtParamType.CAN_FEEDBACK.type to atLeastFalse(historyMessage.canFeedback).toString(),
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: "")
            )
            // Content type is read per content object, so one history message can expand into
            // cards of different types and render types.
            BaseCardData(
                senderType = historyMessage.senderType ?: "DEFAULT",
                contentType = jsonObject.getString("contentType") ?: "DEFAULT",
                renderType = (getContentRenderType(jsonObject)).type,
                msgGroupId = historyMessage.msgGroupId,
                bizDataParams = extParams
            ).apply {
                onMessage(jsonObject, false)
                addPayloadParam(this, historyMessage)
            }
        }.also {
            TLogger.info(TAG, "transformHistoryMessage after ${it.size}")
        }
    }

    /**
     * 用户发送消息转换
     */
    private fun transformSentMessage(sendMessage: ChatMessage): List<BaseCardData> {

        TLogger.info(TAG, "transformSentMessage after ${sendMessage.contentType}")
        return (sendMessage.contents ?: emptyList()).filter { jsonObject ->
            val hasContent = jsonObject.getString("content").isNullOrEmpty()
            // Drops only text items with empty content; an image item without a content string is
            // kept.
            !(hasContent && jsonObject.getString("contentType") == "text") // 过滤用户空消息
        }.map { jsonObject ->
            val extParams = mapOf(
                ExtParamType.BIZ_EXT_INFO.type to (sendMessage.params?.toJSONString() ?: ""),
                ExtParamType.IS_HISTORY_MSG.type to sendMessage.isHistory.toString(),
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: "")
            )
            // Every card from one sent message shares the message sender type and group id and
            // differs only by content.
            BaseCardData(
                senderType = sendMessage.senderType ?: "DEFAULT",
                contentType = jsonObject.getString("contentType") ?: "DEFAULT",
                renderType = (getContentRenderType(jsonObject)).type,
                msgGroupId = sendMessage.msgGroupId,
                bizDataParams = extParams
            ).apply {
                onMessage(jsonObject, false)
                addPayloadParam(this, sendMessage)
            }
        }.also {
            TLogger.info(TAG, "transformSentMessage after ${it.size}")
        }
    }

    /**
     * 接收消息转换
     */
    private fun transformReceivedMessage(receivedMessage: ChatMessage): List<BaseCardData> {

        TLogger.info(TAG, "transformReceivedMessage before ${receivedMessage.sseId} -> ${receivedMessage.receivedStatus}")

        // sseId 为空，忽略消息
        val sseId = receivedMessage.sseId ?: return emptyList()

        // 回答状态，特殊处理
        if (receivedMessage.receivedStatus == "onMessage") {

            // When contents are non-empty the run block is skipped and flow falls through to the
            // checks below.
            receivedMessage.contents?.takeIf { it.isNotEmpty() } ?: run {

                // return@run leaves only the lambda, so empty contents without both an error
                // message and an error code fall through to the interrupted and failure checks
                // rather than returning.
                if (receivedMessage.errorMsg.isNullOrEmpty() || receivedMessage.errorCode.isNullOrEmpty()) return@run

                val extParams = mapOf(
                    ExtParamType.IS_STATIC.type to "true",
                    ExtParamType.INCREMENTAL.type to "false",
                    ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: "")
                )
                // Both error message and error code are non-empty here, so a single BOT exception
                // card carries them as its content in place of any contents.
                return listOf(
                    BaseCardData(
                        senderType = SenderType.BOT.type,
                        contentType = ContentType.APPEND_EXCEPTION.type,
                        renderType = RenderType.NATIVE.type,
                        msgGroupId = receivedMessage.msgGroupId,
                        bizDataParams = extParams
                    ).apply {
                        onMessage(JSONObject().apply {
                            this["errorMsg"] = receivedMessage.errorMsg
                            this["errorCode"] = receivedMessage.errorCode
                        }, false)
                        addPayloadParam(this, receivedMessage)
                    }
                )
            }
        }

        // 回答停止，特殊处理
        if (receivedMessage.msgStatus == MsgStatusType.INTERRUPTED.status) {

            // An interrupted status replaces all contents with one append interrupted card, even
            // if contents exist.
            val extParams = mapOf(
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: "")
            )
            return listOf(
                BaseCardData(
                    senderType = SenderType.APPEND.type,
                    contentType = ContentType.APPEND_INTERRUPTED.type,
                    renderType = RenderType.NATIVE.type,
                    msgGroupId = receivedMessage.msgGroupId,
                    bizDataParams = extParams
                ).apply {
                    // No onMessage call is made, so this card holds only its ext and payload
                    // params and no content.
                    addPayloadParam(this, receivedMessage)
                }
            )
        }

        // 回答异常，特殊处理
        if ("onFailure" == receivedMessage.receivedStatus && receivedMessage.contents == null) {

            // Only a failure with null contents gets the generic network error card; a failure
            // with an empty list reaches the mapping below and yields zero cards.
            val extParams = mapOf(
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: "")
            )
            return listOf(
                BaseCardData(
                    senderType = SenderType.BOT.type,
                    contentType = ContentType.APPEND_EXCEPTION.type,
                    renderType = RenderType.NATIVE.type,
                    msgGroupId = receivedMessage.msgGroupId,
                    bizDataParams = extParams
                ).apply {
                    onMessage(JSONObject().apply {
                        this["errorMsg"] = "网络异常，请稍后重试"
                    }, false)
                    addPayloadParam(this, receivedMessage)
                }
            )
        }

        // Normal streaming path: one BOT card per content item, marked non-static, with MSG_ID set
        // to the sseId.
        return (receivedMessage.contents ?: emptyList()).map { jsonObject ->

            val extParams: Map<String, String> =
                if ("onFailure" == receivedMessage.receivedStatus) {

                    // The failure branch adds ERROR_CODE and ERROR_MSG; the message falls back to
                    // stopReason and then to an empty string, e.g. errorMsg null and stopReason
                    // "x" gives "x".
                    mapOf(
                        ExtParamType.PLUGIN_CODE.type to jsonObject.getString(ExtParamType.PLUGIN_CODE.type),
                        ExtParamType.CARD_CODE.type to jsonObject.getString(ExtParamType.CARD_CODE.type),
                        ExtParamType.IMAGE_SOURCE.type to (jsonObject.getJSONObject("ext")
                            ?.getString("imageSource") ?: ""),
                        ExtParamType.ID.type to jsonObject.getString("id"),
                        ExtParamType.MESSAGE_TYPE.type to (receivedMessage.receivedStatus
                            ?: ""),
                        ExtParamType.CAN_SHOW.type to (receivedMessage.filterCanShow()
                            .toString()),
                        ExtParamType.ERROR_CODE.type to (receivedMessage.errorCode ?: ""),
                        ExtParamType.ERROR_MSG.type to (receivedMessage.errorMsg
                            ?: receivedMessage.stopReason ?: ""),
                        ExtParamType.IS_STATIC.type to "false",
                        ExtParamType.INCREMENTAL.type to (receivedMessage.incremental
                            ?: false).toString(),
                        ExtParamType.MSG_ID.type to (sseId),
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: "")
                    )
                } else {
                    // Same keys as the failure branch minus the two error entries.
                    mapOf(
                        ExtParamType.PLUGIN_CODE.type to jsonObject.getString(ExtParamType.PLUGIN_CODE.type),
                        ExtParamType.CARD_CODE.type to jsonObject.getString(ExtParamType.CARD_CODE.type),
                        ExtParamType.IMAGE_SOURCE.type to (jsonObject.getJSONObject("ext")
                            ?.getString("imageSource") ?: ""),
                        ExtParamType.CAN_SHOW.type to (receivedMessage.filterCanShow()
                            .toString()),
                        ExtParamType.ID.type to jsonObject.getString("id"),
                        ExtParamType.MESSAGE_TYPE.type to (receivedMessage.receivedStatus
                            ?: ""),
                        ExtParamType.IS_STATIC.type to "false",
                        ExtParamType.INCREMENTAL.type to (receivedMessage.incremental
                            ?: false).toString(),
                        ExtParamType.MSG_ID.type to (sseId),
                        ExtParamType.AGENT_ID.type to (hybridFeedViewModel.getAgentId() ?: "")
                    )
                }

            // Sender type is forced to BOT regardless of the message sender type, since any sender
            // other than user or append lands here.
            BaseCardData(
                senderType = SenderType.BOT.type,
                contentType = jsonObject.getString("contentType") ?: "DEFAULT",
                renderType = (getContentRenderType(jsonObject)).type,
                msgGroupId = receivedMessage.msgGroupId,
                bizDataParams = extParams
            ).apply {
                // Payload params must be added before onMessage so the local create time they hold
                // can be copied into the content first.
                addPayloadParam(this, receivedMessage)
                // 补充本地创建时间
                payloadParams[PayloadParamType.LOCAL_CREATE_TIME.type]?.let {
                    // putIfAbsent keeps a time already present in the content, and this writes
                    // into the message's own content object, not a copy.
                    jsonObject.putIfAbsent(PayloadParamType.LOCAL_CREATE_TIME.type, it)
                }
                // A null incremental flag counts as false, matching the INCREMENTAL string placed
                // in the ext params.
                onMessage(jsonObject, receivedMessage.incremental ?: false)
            }
        }.also {
            TLogger.info(TAG, "transformReceivedMessage after ${it.size}")
        }
    }

    private fun addPayloadParam(card: BaseCardData, message: ChatMessage) {
        // Params come from the message's toPayloadParams, so every card built from one message
        // receives the same payload entries.
        val params = message.toPayloadParams()
        // putAll overwrites any keys the card already holds with the message's values.
        card.payloadParams.putAll(params)
    }

    /**
     * 获取消息渲染类型
     */
    private fun getContentRenderType(msgContent: JSONObject): RenderType {
        // DX is chosen only when a DX template is found for the content; otherwise the card falls
        // back to native rendering.
        return if (HybridFeedDXHelper.getDXCardTemplate(msgContent) != null) {
            RenderType.DX
        } else {
            RenderType.NATIVE
        }
    }

}
