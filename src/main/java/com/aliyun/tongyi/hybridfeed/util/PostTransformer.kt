/*
 * Post-processes the list of feed cards before display. transform copies the incoming list and
 * runs a fixed chain of steps over it: some steps remove cards, some merge several cards into one,
 * some insert synthetic APPEND cards (timestamp, answer footer, suggestion loading), and the rest
 * write string flags into each card's payloadParams. Most steps change the list in place.
 * mergeDeepResearchIfNeed, removeDeepResearchClarificationIfNeed and mergeVoiceChatMessage instead
 * return a list that later steps work on. The card objects stay shared with the caller, so flags
 * written here show on the caller's cards. The view model supplies the TTS-playing id, the last
 * answer id and the show mode, and it receives an auto-scroll intent.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.realtimerecording.CommitRecordStatusPollingTaskParam
import com.aliyun.midware.realtimerecording.IRecordsProcessStatusManager
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.DeepResearchCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardCodeType
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.MessageType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.reference.TyReferenceMetadataDocContainer
import com.aliyun.tongyi.hybridfeed.vh.NativeDocSearchVH
import com.aliyun.tongyi.hybridfeed.vh.NativeRecordCardVH
import com.aliyun.tongyi.hybridfeed.vh.mapToRecordCardData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.atLeastZero
import java.util.Objects
import java.util.UUID

/**
 * Holds the view model and no other state, so one instance can be reused for every transform call.
 */
class PostTransformer(val hybridFeedViewModel: HybridFeedViewModel) {

    companion object {
        private const val TAG = "PostTransformer"
    }

    /**
     * Builds the display list from the raw cards. Step order matters: later steps rely on cards
     * that earlier steps removed, merged or inserted, and the position flags are written last so
     * they describe the final list.
     */
    fun transform(cards: List<BaseCardData>): List<BaseCardData> {
        TLogger.info(TAG, "postTransform before ${cards.size}")
        // An empty input is returned as the same instance, and the "after" log is skipped.
        if (cards.isEmpty()) return cards

        // Removals act on this copy rather than the caller's list, but the card objects inside are
        // the same ones.
        val mutableCards = cards.toMutableList()

        // Must run before fixInterruptedMsgStatus, because it uses APPEND_INTERRUPTED cards as an
        // anchor and that step deletes them.
        removeLoadingCardIfNeeded(mutableCards)
        fixInterruptedMsgStatus(mutableCards)
        filterCanShow(mutableCards)
        removeNewSessionCardIfNeeded(mutableCards)
        // web search 是根据 think card 来判断的
        // 所以要在 think card merge 之前移除
        removeWebSearchIfDeepThink(mutableCards)
        removeDocSearchIfNeed(mutableCards)
        removeCardsWhenNotInMsgFinished(mutableCards)
        mergeCardIfNeed(mutableCards)
        // From here the list may be a new one, so every later step must use the returned list
        // rather than mutableCards.
        val mergedCards = removeDeepResearchClarificationIfNeed(mergeDeepResearchIfNeed(mutableCards))

        // Consecutive voice or video chat cards collapse here, so all later flags apply to the
        // merged card rather than its parts.
        val mergedVoiceChatMsg = mergeVoiceChatMessage(mergedCards)
        filterClientMcpCard(mergedVoiceChatMsg)
        removeRecordMsgIfNeeded(mergedVoiceChatMsg)
        addRecordProcessStatus(mergedVoiceChatMsg)
        removeTranslationMsgIfNeeded(mergedVoiceChatMsg)
        removeSmartWriteAINoteIfNeeded(mergedVoiceChatMsg)
        addCanShowCheckBoxIfNeed(mergedVoiceChatMsg)
        resetAutoScrollStateIfNeed(mergedVoiceChatMsg)
        addTTSPlayingFlag(mergedVoiceChatMsg)
        updateParentGroupIdIfNeed(mergedVoiceChatMsg)
        removeDeletedCardIfNeed(mergedVoiceChatMsg)
        appendRefsForNextCard(mergedVoiceChatMsg)
        updateTimestampIfNeed(mergedVoiceChatMsg)
        // Runs after the deletions above, so the footer and suggestion loading are placed next to
        // the message that is really last.
        updateFooter(mergedVoiceChatMsg)
        addMostRecentlySendUnderLine(mergedVoiceChatMsg)
        // Reads DISMISS_WHEN_IN_SELECT_MODE, which updateFooter sets on the footer and suggestion
        // loading cards, so it must come after updateFooter.
        tagCardGoneIfNeed(mergedVoiceChatMsg)
        // Last step, so IS_HEAD and IS_TAIL also count the cards inserted above. For example, with
        // [timestamp, USER, BOT, footer], only the timestamp is head and only the footer is tail.
        addPositionFlag(mergedVoiceChatMsg)


        TLogger.info(TAG, "postTransform after ${mergedVoiceChatMsg.size}")

        return mergedVoiceChatMsg
    }

    private fun removeDeletedCardIfNeed(mutableCards: MutableList<BaseCardData>) {
        // Only the exact string "true" deletes a card. A missing key or any other value keeps it.
        mutableCards.removeIf {
            it.payloadParams[PayloadParamType.IS_DELETED.type] == "true"
        }
    }

    // 需要放在 移除卡片后面，有引用卡片的情况需要找前一个卡片
    private fun appendRefsForNextCard(mutableCards: MutableList<BaseCardData>) {
        // For each static card except the last one, copies reference data into the card right
        // after it. A web search card gives the search_results of the last pluginResult entry, and
        // a think card gives its metadata array. Each value is written as a JSON string.
        mutableCards.forEachIndexed { index, data ->
            // 仅非流式修复
            if (!data.isStatic || index >= mutableCards.size - 1) {
                return@forEachIndexed
            }

            if (CardTypeMapper.map(data) == CardType.WEB_SEARCH) {
                try {
                    mutableCards[index + 1].payloadParams[PayloadParamType.REF_LINKS_PLUGIN.type] =
                        data.lastOrNullContent()
                            ?.getJSONObject("content")
                            ?.getJSONArray("pluginResult")
                            ?.let {
                                // Takes the last entry. An empty pluginResult asks for index -1,
                                // which throws and is logged by the catch below.
                                it.getJSONObject(it.size - 1)
                            }?.let {
                                JSON.toJSONString(it.getJSONArray("search_results"))
                            }
                } catch (e: Exception) {
                    // A failure leaves the next card without the reference value and does not stop
                    // the loop.
                    TLogger.error(TAG, "appendRefsForNextCard error", e)
                }
            } else if (CardTypeMapper.map(data) == CardType.THINK_TEXT_NATIVE) {
                try {
                    mutableCards[index + 1].payloadParams[PayloadParamType.REF_LINKS_METADATA.type] =
                        TyReferenceMetadataDocContainer.getMetadataJSONArray(data)?.let {
                            it.toJSONString()
                        }
                } catch (e: Exception) {
                    TLogger.error(TAG, "appendRefsForNextCard error", e)
                }
            }
        }
    }

    // 需要在 updateFooter 中，注意顺序
    private fun removeDeepThinkIntentionIfNeed(mutableCards: MutableList<BaseCardData>) {
        // 处理方式：反向遍历，找到最后一个非 APPEND 的消息，并获取其下标
        val startOffset: Int = mutableCards.indices.reversed().firstNotNullOfOrNull {
            if (mutableCards[it].senderType != SenderType.APPEND.type) {
                it
            } else {
                null
            }
        } ?: return

        val willRemove = mutableCards.mapIndexed { index, value ->
            IndexedValue(index, value)
        }.filter {
            it.value.contentType == ContentType.DEEP_THINK_INTENTION.type
        }.filter {
            // The comparison is strict, so with the last non-APPEND card at index 5, intention
            // cards at 0 to 4 are dropped, while one at index 5 or later stays.
            it.index < startOffset
        }.map {
            it.value
        }

        mutableCards.removeAll(willRemove)
    }

    private fun removeRecordMsgIfNeeded(mutableCards: MutableList<BaseCardData>) {
        // Drops record cards whose data cannot be mapped, so addRecordProcessStatus later sees
        // only cards that map.
        mutableCards.removeIf {
            NativeRecordCardVH.isRecordCardData(it) && mapToRecordCardData(it) == null
        }
    }

    /**
     * The runCatching result is discarded. An exception outside the inner parse ends the pass, and
     * cards not reached yet keep their old CARD_IS_GONE value.
     */
    private fun filterClientMcpCard(mutableCards: List<BaseCardData>) = runCatching {
        mutableCards.filter {
            CardTypeMapper.map(it) == CardType.MCP_PLUGIN_NATIVE
        }.forEach {
            // Content that is not JSON, or has no pluginResult, is treated as having no cardInfo,
            // and the remaining MCP cards are still marked on this pass.
            val cardInfo = runCatching {
                // fastjson returns null when parsing null content, and the chained getJSONObject
                // then throws, which the inner runCatching turns into null.
                JSON.parseObject(it.lastOrNullContent()?.content())
                    .getJSONObject("pluginResult")
                    .getJSONObject("cardInfo")
            }.getOrNull()
            // An empty cardInfo object counts the same as a missing one. Only a non-empty one sets
            // "false".
            if (cardInfo == null || cardInfo.isEmpty()) {
                it.payloadParams[PayloadParamType.CARD_IS_GONE.type] = "true"
            } else {
                it.payloadParams[PayloadParamType.CARD_IS_GONE.type] = "false"
            }
        }
    }

    private fun removeTranslationMsgIfNeeded(mutableCards: MutableList<BaseCardData>) {
        mutableCards.removeIf {
            // Every card whose biz scene is exactly "translation" is dropped from the feed.
            it.extParams[ExtParamType.BIZ_SCENE.type] == "translation"
        }
    }

    private fun addRecordProcessStatus(mutableCards: List<BaseCardData>) {
        // Records the manager already knows get their status code as a string. Unknown records get
        // a polling task committed instead, and no status flag is written for them on this pass.
        val statusManager = ServiceManager.getService(IRecordsProcessStatusManager::class.java)

        mutableCards.filter {
            NativeRecordCardVH.isRecordCardData(it)
        }.forEach {
            // Returns only from this card's lambda, so the other record cards are still processed.
            val data = mapToRecordCardData(it) ?: return@forEach
            if (statusManager.contains(data.recordId)) {
                val status = statusManager.getStatusByRecordId(data.recordId)
                it.payloadParams[PayloadParamType.RECORD_PROCESS_STATUS.type] =
                    status.code.toString()
            } else {
                statusManager.commit(
                    CommitRecordStatusPollingTaskParam(
                        data.recordId,
                        data.templateId
                    )
                )
            }
        }
    }

    private fun removeSmartWriteAINoteIfNeeded(mutableCards: MutableList<BaseCardData>) {
        mutableCards.removeIf {
            // Removes cards whose card code matches the smart-write AI note code, whatever their
            // sender type.
            it.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.SMART_WRITE_AI_NOTE.type
        }
    }

    private fun removeWebSearchIfDeepThink(mutableCards: MutableList<BaseCardData>) {
        val willRemove = ArrayList<BaseCardData>()
        // Removals are collected first and applied after the loop, so indices stay stable while
        // the next card is checked. For example, [WEB, THINK, WEB, TEXT] removes only the first
        // WEB card.
        mutableCards.forEachIndexed { index, data ->
            if (index >= mutableCards.size - 1) return@forEachIndexed
            if (CardTypeMapper.map(data) == CardType.WEB_SEARCH && CardTypeMapper.map(mutableCards[index + 1]) == CardType.THINK_TEXT_NATIVE) {
                willRemove.add(data)
            }
        }
        mutableCards.removeAll(willRemove)
    }

    private fun removeDocSearchIfNeed(mutableCards: MutableList<BaseCardData>) {
        // Drops doc-search cards whose style code is 4, unless the card belongs to a voice or
        // video chat that has a scene id.
        mutableCards.removeIf {
            CardTypeMapper.map(it) == CardType.DOC_SEARCH
                    && NativeDocSearchVH.getStyleCode(it) == 4
                    && !isVoiceChatBeforeMergeCard(it)
        }
    }

    private fun removeCardsWhenNotInMsgFinished(mutableCards: MutableList<BaseCardData>) {
        // Collects the groups that have at least one card whose MSG_TOTAL_STATUS is "finished".
        val finishedGroupIds = mutableCards.filter {
            it.payloadParams.get(PayloadParamType.MSG_TOTAL_STATUS.type) == "finished"
        }.map {
            it.groupId
        }.toSet()

        mutableCards.removeIf {
            // Suggested-question cards stay only when some card in their group is finished. A null
            // groupId counts as a group of its own.
            it.contentType == ContentType.APPEND_QUESTION.type && !finishedGroupIds.contains(it.groupId)
        }
    }

    private fun resetAutoScrollStateIfNeed(cards: List<BaseCardData>) {
        // Index of the last USER card, or -1 if there is none.
        val lastUserCardIndex = cards.indices.reversed().firstNotNullOfOrNull {
            if (cards[it].senderType == SenderType.USER.type) {
                it
            } else {
                null
            }
        } ?: -1
        val lastBotCardIndex = cards.indices.reversed().firstNotNullOfOrNull {
            if (cards[it].senderType == SenderType.BOT.type) {
                it
            } else {
                null
            }
        } ?: -1

        // A user card after the last bot card means a reply is still pending. For example, USER at
        // 7 and BOT at 5 switch to manual scroll. With no BOT card, any USER card triggers the
        // intent. The intent is sent again on every transform while this holds.
        if (lastUserCardIndex > lastBotCardIndex) {
            hybridFeedViewModel.sendIntent(
                HybridFeedIntent.ChangeAutoScroll(
                    HybridFeedScrollState.MANUAL_SCROLL
                )
            )
        }
    }

    private fun addTTSPlayingFlag(cards: List<BaseCardData>) {
        val playingId = hybridFeedViewModel.getTtsPlayingMessageId()
        cards.forEach {
            // Only ever writes "true". Cards that are not playing keep whatever MSG_TTS_PLAYING
            // value they already hold.
            if (playingId != null && it.payloadParams.get(PayloadParamType.MESSAGE_ID.type) == playingId) {
                it.payloadParams[PayloadParamType.MSG_TTS_PLAYING.type] = "true"
            }
        }
    }

    private fun addPositionFlag(cards: List<BaseCardData>) {
        // The last non-APPEND card. A bot answer followed only by footer or suggestion cards still
        // counts as the tail bot card.
        val tailCard = cards.findLast { it.senderType != SenderType.APPEND.type }
        cards.forEachIndexed { index, data ->
            data.payloadParams[PayloadParamType.IS_HEAD.type] = (index == 0).toString()
            data.payloadParams[PayloadParamType.IS_TAIL.type] =
                (index == cards.size - 1).toString()
            // IS_TAIL_BOT_CARD is written only on BOT cards, so other sender types keep any
            // earlier value.
            if (data.senderType == SenderType.BOT.type) {
                data.payloadParams[PayloadParamType.IS_TAIL_BOT_CARD.type] =
                    (data == tailCard).toString()
            }
        }
    }

    private fun addMostRecentlySendUnderLine(cards: List<BaseCardData>) {
        cards.filter {
            CardTypeMapper.map(it) == CardType.SENDER_NORMAL_TEXT_NATIVE
                    || CardTypeMapper.map(it) == CardType.SENDER_SMART_WRITE_TEXT_NATIVE
                    || CardTypeMapper.map(it) == CardType.SENDER_AI_VIDEO_TEXT_NATIVE
        }.takeLast(2).let {
            if (it.size == 2) {
                it[0].payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] = "false"
                it[1].payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] = "true"
            } else if (it.size == 1) {
                it[0].payloadParams[PayloadParamType.IS_TAIL_USER_CARD.type] = "true"
            }
        }
    }

    private fun addCanShowCheckBoxIfNeed(cards: List<BaseCardData>) {
        // Tracks groupIds that already have a checkbox. A null groupId is stored like any other
        // id, so all cards without a group share one slot.
        val processedGroupIds = mutableSetOf<String?>()

        cards.forEach {
            when (it.senderType) {
                SenderType.APPEND.type -> {
                    it.payloadParams[PayloadParamType.ITEM_CAN_SHOW_CHECKBOX.type] = "false"
                }
                // Only the first BOT or USER card of each group gets the checkbox. Later cards of
                // the same group get "false", so a multi-card answer is selected through one box.
                SenderType.BOT.type, SenderType.USER.type -> {
                    if (processedGroupIds.contains(it.groupId)) {
                        it.payloadParams[PayloadParamType.ITEM_CAN_SHOW_CHECKBOX.type] = "false"
                    } else {
                        it.payloadParams[PayloadParamType.ITEM_CAN_SHOW_CHECKBOX.type] =
                            "true"
                        processedGroupIds.add(it.groupId)
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    private fun updateParentGroupIdIfNeed(mutableCards: MutableList<BaseCardData>) {
        mutableCards.filter {
            // Only cards with no parentGroupId and a parent message id are looked up. Cards that
            // already have a parentGroupId are never overwritten.
            it.parentGroupId == null && it.payloadParams
                .get(PayloadParamType.PARENT_MESSAGE_ID.type) != null
        }.forEach {
            val parentCard = CardFinder.findCardByMsgId(
                it.payloadParams.get(PayloadParamType.PARENT_MESSAGE_ID.type)!!,
                mutableCards
            )
            // If no card carries that message id, parentGroupId stays null, and the lookup is
            // tried again on the next transform.
            it.parentGroupId = parentCard?.groupId
        }
    }

    private fun filterCanShow(mutableCards: MutableList<BaseCardData>) {
        mutableCards.removeAll {
            // Drops every card whose canShow() returns false, before any merge or removal step
            // looks at the list.
            !it.canShow()
        }
    }

    private fun removeLoadingCardIfNeeded(mutableCards: MutableList<BaseCardData>) {
        TLogger.info(TAG, "removeLoadingCardIfNeeded before ${mutableCards.size}")
        // The anchor is the last card that shows a reply has arrived (a BOT card or an SSE-failed
        // or interrupted marker). With no anchor, the method returns and every loading card stays.
        val lastBotCardIndexOrNull = mutableCards.mapIndexed { index, value ->
            IndexedValue(index, value)
        }.findLast {
            it.value.senderType == SenderType.BOT.type
                    || it.value.contentType == ContentType.APPEND_SSE_FAILED.type
                    || it.value.contentType == ContentType.APPEND_INTERRUPTED.type
        }?.index ?: return
        val willRemove = mutableCards.mapIndexed { index, value ->
            IndexedValue(index, value)
        }.filter {
            it.value.contentType == ContentType.APPEND_LOADING.type
        }.filter {
            // A loading card is removed at index 0, or when the card before it is not a user
            // message.
            if (it.index == 0) {
                true
            } else if (mutableCards[it.index - 1].senderType != SenderType.USER.type) {
                true
            } else {
                // 在用户消息之后的唯一一个 loading，用 lastBotCardIndex 来判断是否保留
                it.index < lastBotCardIndexOrNull
            }
        }.map {
            it.value
        }
        mutableCards.removeAll(willRemove)
        TLogger.info(TAG, "removeLoadingCardIfNeeded after ${mutableCards.size}")
    }

    private fun removeNewSessionCardIfNeeded(mutableCards: MutableList<BaseCardData>) {
        val newSessionMsgs =
            mutableCards.filter { it.contentType == ContentType.APPEND_NEW_SESSION.type }
        // Keeps only the last new-session card. With three such cards, the first two are removed.
        if (newSessionMsgs.size <= 1) return
        mutableCards.removeAll(newSessionMsgs.subList(0, newSessionMsgs.size - 1))
    }

    private fun updateTimestampIfNeed(mutableCards: MutableList<BaseCardData>) {
        val headMsg: BaseCardData? = mutableCards.find {
            it.senderType != SenderType.APPEND.type
        }
        // A null headMsg also returns here, which is why headMsg can be read without a null check
        // below.
        if (headMsg?.extParams?.get(ExtParamType.IS_HISTORY_MSG.type) != "true") {
            // 只有历史消息才显示消息的创建时间
            return
        }
        // A timestamp card anywhere in the list stops a second one from being inserted.
        val headCard =
            mutableCards.find { it.contentType == ContentType.APPEND_TIMESTAMP.type }
        if (headCard != null) {
            return
        }

        val tsMessage = BaseCardData(
            senderType = SenderType.APPEND.type,
            contentType = ContentType.APPEND_TIMESTAMP.type,
            renderType = RenderType.NATIVE.type,
            groupId = UUID.randomUUID().toString(),
            extParams = mapOf(
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
            ),
        )
        tsMessage.onMessage(JSONObject()
            .also {
                // createTime comes from the first non-APPEND card and may be null if that card has
                // none.
                it["createTime"] = headMsg.extParams[ExtParamType.CREATE_TIME.type]
            }, false)
        // Inserted at the very top, ahead of any APPEND cards that were already at the head.
        mutableCards.add(0, tsMessage)
    }

    private fun updateFooter(mutableCards: MutableList<BaseCardData>) {
        // 删除深度思考意图
        removeDeepThinkIntentionIfNeed(mutableCards)
        // 反馈卡片
        updateFeedbackIfNeed(mutableCards)
        // [建议问题] 以及 [建议问题loading]
        removePreviousSuggestQuestionIfNeed(mutableCards)
        // Runs after the footer is placed, because it checks whether the card after the message is
        // a footer to decide where to insert.
        updateSuggestionLoading(mutableCards)
    }

    private fun updateFeedbackIfNeed(mutableCards: MutableList<BaseCardData>) {
        TLogger.debug(TAG, "updateFeedbackIfNeed enter ")
        // Every footer is dropped and rebuilt on each pass, so at most one footer exists
        // afterwards.
        mutableCards.removeAll {
            it.contentType == ContentType.APPEND_ANSWER_FOOTER.type
        }

        // 找到当前对话列表中最后一个非 APPEND 状态的消息
        val latestConversationMsg = mutableCards.mapIndexed { index, value ->
            IndexedValue(index, value)
        }.lastOrNull {
            it.value.senderType != SenderType.APPEND.type
        } ?: return

        // A footer is added only after a live BOT answer that asks for one. History, exception and
        // non-bot messages return here.
        if (latestConversationMsg.value.extParams.get(ExtParamType.IS_HISTORY_MSG.type) == "true"
            || latestConversationMsg.value.contentType == ContentType.APPEND_EXCEPTION.type
            || latestConversationMsg.value.senderType != SenderType.BOT.type
            || latestConversationMsg.value.payloadParams
                .get(PayloadParamType.SHOW_ANSWER_FOOTER.type) != "true"
        ) {
            // 直接跳过比较省心
            return
        }

        // 此处规则，当前逻辑只有在完成流 finish 和 interrupt 时才会补上 feedback
        val finalStatus = latestConversationMsg.value.payloadParams
            .get(PayloadParamType.MSG_TOTAL_STATUS.type)
        if (finalStatus != MsgStatusType.FINISHED.status
            && finalStatus != MsgStatusType.INTERRUPTED.status
        ) {
            return
        }

        // The footer copies the message's params so it can act on that message. The flag added to
        // its ext params hides it in select mode.
        val feedBackMsg = BaseCardData(
            senderType = SenderType.APPEND.type,
            contentType = ContentType.APPEND_ANSWER_FOOTER.type,
            renderType = RenderType.NATIVE.type,
            groupId = UUID.randomUUID().toString(),
            extParams = latestConversationMsg.value.extParams.deepCopy().toMutableMap().also {
                it[ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type] = "true"
            },
            payloadParams = latestConversationMsg.value.payloadParams.deepCopy().toConcurrentHashMap(),
        )
        // Placed directly after the message, before any APPEND cards that already follow it.
        mutableCards.add(latestConversationMsg.index + 1, feedBackMsg)
        TLogger.debug(TAG, "updateFeedbackIfNeed add feedback card")
    }

    private fun removePreviousSuggestQuestionIfNeed(mutableCards: MutableList<BaseCardData>) {
        // 反向遍历，找到最后一个非 APPEND 的消息，并获取其下标
        val startOffset: Int = mutableCards.indices.reversed().firstNotNullOfOrNull {
            if (mutableCards[it].senderType != SenderType.APPEND.type) {
                it
            } else {
                null
            }
        } ?: return

        val willRemove = mutableCards.mapIndexed { index, value ->
            IndexedValue(index, value)
        }.filter {
            it.value.contentType == ContentType.APPEND_QUESTION.type
        }.filter {
            // Only suggestions after the latest real message survive. For example, with the last
            // message at index 6, questions at 0 to 5 are dropped and questions at 7 or later
            // stay.
            it.index < startOffset
        }.map {
            it.value
        }

        mutableCards.removeAll(willRemove)
    }

    private fun updateSuggestionLoading(mutableCards: MutableList<BaseCardData>) {
        // Loading is rebuilt on each pass, like the footer, so at most one remains.
        mutableCards.removeAll {
            it.contentType == ContentType.APPEND_QUESTION_LOADING.type
        }

        // Real suggestions already present make a loading card unneeded.
        if (mutableCards.findLast { it.contentType == ContentType.APPEND_QUESTION.type } != null) {
            return // 已经有问题做建议
        }

        // 非历史消息，需要有开关，消息状态为 finished
        // 找到当前对话列表中最后一个非 APPEND 状态的消息
        val latestConversationMsg = mutableCards.mapIndexed { index, value ->
            IndexedValue(index, value)
        }.lastOrNull {
            it.value.senderType != SenderType.APPEND.type
        } ?: return

        // Besides the footer checks, the message id must equal the view model's last answer id, so
        // reloaded older answers never get a loading card.
        if (latestConversationMsg.value.extParams.get(ExtParamType.IS_HISTORY_MSG.type) == "true"
            || latestConversationMsg.value.contentType == ContentType.APPEND_EXCEPTION.type
            || latestConversationMsg.value.payloadParams
                .get(PayloadParamType.MESSAGE_ID.type) != hybridFeedViewModel.getLastAnswerMessageId()
            || latestConversationMsg.value.senderType != SenderType.BOT.type
        ) {
            // 直接跳过比较省心
            return
        }

        val finalStatus = latestConversationMsg.value.payloadParams
            .get(PayloadParamType.MSG_TOTAL_STATUS.type)
        // Unlike the footer, an interrupted answer gets no loading card. Only "finished" with
        // suggestions switched on passes.
        if (latestConversationMsg.value.payloadParams
                .get(PayloadParamType.SHOW_ANSWER_SUGGESTION.type) != "true"
            || finalStatus != MsgStatusType.FINISHED.status
        ) {
            return
        }

        val suggestionLoadingCard = BaseCardData(
            senderType = SenderType.APPEND.type,
            contentType = ContentType.APPEND_QUESTION_LOADING.type,
            renderType = RenderType.NATIVE.type,
            groupId = UUID.randomUUID().toString(),
            extParams = mapOf(
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                // 多选模式下不显示
                ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type to "true"
            ),
            payloadParams = latestConversationMsg.value.payloadParams.mutableMapDeepCopy().toConcurrentHashMap(),
        )
        val nextCard = mutableCards.getOrNull(latestConversationMsg.index + 1)
        // For example, with the BOT answer at 4 and its footer at 5, the loading card goes to 6,
        // so the footer stays directly under the answer.
        val insertIndex =
            if (nextCard?.contentType == ContentType.APPEND_ANSWER_FOOTER.type) {
                latestConversationMsg.index + 2
            } else {
                latestConversationMsg.index + 1
            }
        mutableCards.add(insertIndex, suggestionLoadingCard)
    }

    private fun mergeDeepResearchIfNeed(mutableCards: MutableList<BaseCardData>): MutableList<BaseCardData> {
        // Collects existing deep research cards by message id. If several share an id, the last
        // one wins. Insertion order is kept.
        val msgIdMap = LinkedHashMap<String, DeepResearchCardData>()
        mutableCards.forEach { card ->
            if (card is DeepResearchCardData) {
                val id = card.payloadParams[PayloadParamType.MESSAGE_ID.type]
                if (id != null) {
                    msgIdMap[id] = card
                }
            }
        }

        mutableCards.forEach { card ->
            val id = card.payloadParams[PayloadParamType.MESSAGE_ID.type]
            val contentType = card.payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type]
            // Every card whose payload content type is DEEP_RESEARCH feeds its contents into the
            // single card kept for its id. A new DeepResearchCardData is created on first sight.
            if (id != null && contentType == ContentType.DEEP_RESEARCH.type) {
                val dm = msgIdMap[id]
                    ?: DeepResearchCardData(
                        card.senderType,
                        card.renderType,
                        id,
                        card.extParams,
                        card.payloadParams
                    )
                card.forEachContent { content ->
                    dm.onMessage(content, !card.isStatic)
                }
                msgIdMap[id] = dm
            }
        }

        // With no deep research ids, the original list is returned unchanged.
        if (msgIdMap.isEmpty()) {
            return mutableCards
        }

        val msgIdSet = msgIdMap.keys.toSet()

        val mergedCards = mutableListOf<BaseCardData>()
        mutableCards.forEach { card ->
            val id = card.payloadParams[PayloadParamType.MESSAGE_ID.type]
            val contentType = card.payloadParams[PayloadParamType.MSG_CONTENT_TYPE.type]
            // Deep research parts with the same id are replaced by one merged card at the position
            // of the first part. Cards with that id but another content type are kept as they are.
            if (msgIdSet.contains(id) && contentType == ContentType.DEEP_RESEARCH.type) {
                val dm = msgIdMap[id]
                if (dm != null) {
                    mergedCards.add(dm)
                    // Removing the id after the first insert drops every later part of the same
                    // message.
                    msgIdMap.remove(id)
                }
            } else {
                mergedCards.add(card)
            }
        }
        return mergedCards
    }

    private fun removeDeepResearchClarificationIfNeed(cards: MutableList<BaseCardData>): MutableList<BaseCardData> {
        if (cards.isEmpty()) return cards

        val processed = ArrayList<BaseCardData>()

        cards.forEachIndexed { index, card ->
            if (card.senderType == "BOT"
                && card.extParams[ExtParamType.CARD_CODE.type] == CardCodeType.DEEP_RESEARCH_CLARIFICATION.type
            ) {
                val nextCard = cards.getOrNull(index + 1)
                if (nextCard == null) {
                    processed.add(card)
                }
            } else {
                processed.add(card)
            }
        }

        return processed
    }

    /**
     * The result of runCatching is discarded, so an exception leaves the remaining cards with
     * their previous IS_GONE value.
     */
    private fun tagCardGoneIfNeed(mutableCards: List<BaseCardData>) = runCatching {
        TLogger.info(TAG, "tagCardGoneIfNeed enter ${hybridFeedViewModel.showMode.value}")
        // Any mode other than NORMAL hides exactly the cards that are flagged
        // DISMISS_WHEN_IN_SELECT_MODE.
        if (hybridFeedViewModel.showMode.value != HybridAdapterShowMode.NORMAL) {
            mutableCards.forEach {
                if (it.extParams.get(ExtParamType.DISMISS_WHEN_IN_SELECT_MODE.type) != "true") {
                    it.payloadParams[PayloadParamType.IS_GONE.type] = "false"
                } else {
                    it.payloadParams[PayloadParamType.IS_GONE.type] = "true"
                }
            }
        } else {
            mutableCards.forEach {
                it.payloadParams[PayloadParamType.IS_GONE.type] = "false"
            }
        }
    }

    /**
     * Collapses each run of consecutive voice or video chat cards with the same scene id into one
     * card. Any other card ends the run. For example, [V(a), V(a), X, V(a), V(b)] becomes [M(a),
     * X, M(a), M(b)]. Any exception returns the input list instead.
     */
    private fun mergeVoiceChatMessage(mutableCards: MutableList<BaseCardData>) =
        runCatching {
            val mergedCards = mutableListOf<BaseCardData>()
            val tmpVoiceChatMessages = mutableListOf<BaseCardData>()
            mutableCards.forEach {
                if (!isVoiceChatBeforeMergeCard(it)) {
                    if (tmpVoiceChatMessages.isNotEmpty()) {
                        mergedCards.add(createMergedVoiceChatData(tmpVoiceChatMessages))
                        tmpVoiceChatMessages.clear()
                    }
                    mergedCards.add(it)
                } else if (tmpVoiceChatMessages.isEmpty()) {
                    tmpVoiceChatMessages.add(it)
                } else {
                    val id1 = JSON.parseObject(
                        tmpVoiceChatMessages[0].extParams.get(ExtParamType.BIZ_SCENE_INFO.type)
                    )?.getString("id")
                    val id2 = JSON.parseObject(
                        it.extParams.get(ExtParamType.BIZ_SCENE_INFO.type)
                    )?.getString("id")
                    // A change of scene id closes the current run even though the card itself is
                    // voice chat.
                    if (id1 != id2) {
                        mergedCards.add(createMergedVoiceChatData(tmpVoiceChatMessages))
                        tmpVoiceChatMessages.clear()
                    }
                    tmpVoiceChatMessages.add(it)
                }
            }
            // Flushes a run that reaches the end of the list.
            if (tmpVoiceChatMessages.isNotEmpty()) {
                mergedCards.add(createMergedVoiceChatData(tmpVoiceChatMessages))
            }
            mergedCards
        }.getOrNull() ?: mutableCards

    private fun isVoiceChatBeforeMergeCard(card: BaseCardData): Boolean {
        val bizScene = card.extParams.get(ExtParamType.BIZ_SCENE.type)
        // fastjson returns null for null input, so a card without scene info is not treated as
        // voice chat.
        val bizSceneInfo = JSON.parseObject(
            card.extParams.get(ExtParamType.BIZ_SCENE_INFO.type)
        )?.getString("id")
        return (bizScene == "voice_chat" || bizScene == "video_chat") && bizSceneInfo?.isNotEmpty() == true
    }

    /**
     * Throws on an empty list. mergeVoiceChatMessage only calls it with at least one card, and the
     * throw would be caught by its runCatching.
     */
    private fun createMergedVoiceChatData(list: List<BaseCardData>): BaseCardData {
        if (list.isEmpty()) {
            throw IllegalArgumentException("createMergedVoiceChatMsg: list is empty!")
        }
        val firstMsg = list.first()
        val lastMsg = list.last()

        val firstBizSceneInfo = JSON.parseObject(
            firstMsg.extParams.get(ExtParamType.BIZ_SCENE_INFO.type)
        )
        val lastBizSceneInfo = JSON.parseObject(
            lastMsg.extParams.get(ExtParamType.BIZ_SCENE_INFO.type)
        )

        // A JSON array of the parts' message ids, in list order. Parts without an id are skipped.
        val mergedIds: String = JSON.toJSONString(list.mapNotNull {
            it.payloadParams.get(PayloadParamType.MESSAGE_ID.type)
        })

        val mergedCard = BaseCardData(
            senderType = SenderType.USER.type,
            contentType = ContentType.CARD.type,
            renderType = RenderType.NATIVE.type,
            groupId = UUID.randomUUID().toString(),
            extParams = mapOf(
                ExtParamType.BIZ_SCENE_INFO.type to JSONObject().also {
                    // The id and start time come from the first part and the finish time from the
                    // last part, so the merged card spans the whole run.
                    it["id"] = firstBizSceneInfo?.getString("id")
                    it["startTime"] = firstBizSceneInfo?.getLong("startTime").atLeastZero()
                    it["finishTime"] = lastBizSceneInfo?.getLong("finishTime").atLeastZero()
                }.toJSONString(),
                ExtParamType.CAN_FEEDBACK.type to "true",
                ExtParamType.IS_STATIC.type to "true",
                ExtParamType.INCREMENTAL.type to "false",
                ExtParamType.BIZ_SCENE.type to firstMsg.extParams[ExtParamType.BIZ_SCENE.type].atLeastEmpty(),
            ),
            payloadParams = lastMsg.payloadParams.also {
                it[PayloadParamType.MERGED_IDS.type] = mergedIds
            },
        )

        // Gives the merged card synthetic user content whose card code is "voice_chat", since it
        // has no text of its own.
        mergedCard.onMessage(
            JSONObject().also {
                it["role"] = "user"
                it["contentType"] = ContentType.CARD.type
                it["cardCode"] = "voice_chat"
            }, false
        )

        return mergedCard
    }

    private fun fixInterruptedMsgStatus(mutableCards: MutableList<BaseCardData>) {
        val interruptedCards = mutableCards.filter {
            it.contentType == ContentType.APPEND_INTERRUPTED.type
        }

        // Message ids marked as interrupted. A marker without MESSAGE_ID adds null, which then
        // matches every card that lacks MESSAGE_ID.
        val ids = interruptedCards.map {
            it.payloadParams[PayloadParamType.MESSAGE_ID.type]
        }.toSet()

        mutableCards.forEach {
            if (ids.contains(it.payloadParams[PayloadParamType.MESSAGE_ID.type])) {
                it.payloadParams[PayloadParamType.MSG_TOTAL_STATUS.type] =
                    MsgStatusType.INTERRUPTED.status
            }
        }
        // The markers are removed after their status has been copied onto the real cards.
        mutableCards.removeAll(interruptedCards)
    }

    private fun mergeCardIfNeed(mutableCards: MutableList<BaseCardData>) {
        TLogger.info(TAG, "mergeCardIfNeed before ${mutableCards.size}")
        val mergeCards = mutableMapOf<Int, BaseCardData>()
        // Streaming BOT cards with a non-empty ID are the ones to be merged.
        val dirtyCards = mutableCards.filter {
            !it.isStatic && it.senderType == SenderType.BOT.type && !it.extParams[ExtParamType.ID.type].isNullOrEmpty()
        }

        dirtyCards.forEach {
            // putIfAbsent keeps the first card of each mergeId in list order as the holder for the
            // whole stream.
            mergeCards.putIfAbsent(mergeId(it), it)
        }
        // Parts to fold in: they have a message type other than ON_OPEN and are not holders. Parts
        // without a message type, or with ON_OPEN, stay in the list.
        val willRemove = mutableCards.filter {
            !it.isStatic && it.senderType == SenderType.BOT.type && !it.extParams[ExtParamType.ID.type].isNullOrEmpty() &&
                    !it.extParams[ExtParamType.MESSAGE_TYPE.type].isNullOrEmpty() && it.extParams[ExtParamType.MESSAGE_TYPE.type] != MessageType.TYPE_ON_OPEN.type
                    && !mergeCards.containsValue(it)
        }

        willRemove.forEach {
            val remainCard = mergeCards[mergeId(it)]
            when (it.extParams[ExtParamType.MESSAGE_TYPE.type]) {
                MessageType.TYPE_ON_MESSAGE.type -> {
                    it.forEachContent { content ->
                        remainCard?.onMessage(content, it.extParams[ExtParamType.INCREMENTAL.type] == "true")
                    }
                }

                MessageType.TYPE_ON_FAILURE.type -> {
                    remainCard?.onFailure(
                        it.extParams[ExtParamType.ERROR_CODE.type] ?: "unknown error code",
                        it.extParams[ExtParamType.ERROR_MSG.type] ?: "unknown error message"
                    )
                }

                MessageType.TYPE_ON_CLOSED.type -> {
                    it.forEachContent { content ->
                        remainCard?.onMessage(content, false)
                    }
                }
            }
            // Parts are applied in list order, so on key clashes the later part's payload values
            // overwrite earlier ones in the holder.
            remainCard?.payloadParams?.putAll(it.payloadParams)
        }
        mutableCards.removeAll(willRemove)
    }

    /**
     * Parts belong to the same stream when sender, content type, render type and ID all match.
     * These four values are combined into one Int key with Objects.hash.
     */
    private fun mergeId(card: BaseCardData): Int =
        Objects.hash(
            card.senderType,
            card.contentType,
            card.renderType,
            card.extParams[ExtParamType.ID.type]
        )
}
