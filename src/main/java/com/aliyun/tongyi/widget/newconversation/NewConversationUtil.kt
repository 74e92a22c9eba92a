/*
 * Decides which actions a conversation card's long-press menu offers, then supplies each action's
 * title and icon and dispatches its click. getAbilitiesByCardData starts from every
 * NewConversationEnum value and removes those ruled out by the card's payload flags, content type,
 * sender and mapped card type. The title and icon lookups first re-fetch the card by id through
 * CardFinder, so the TTS playing state and feedback status they show match the stored card.
 * clickEventByAbility turns the chosen ability into an EventType for the PopupListener, and for
 * TTS, share and podcast it also sends a tracking event. The object keeps no state of its own.
 */
package com.aliyun.tongyi.widget.newconversation

import com.aliyun.midware.iproviders.IUserConfigHandler
import com.aliyun.tongyi.R
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.card.NativeMultiTextCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.widget.conversation.ConversationPopMenu
import com.aliyun.ut.tracker.UTTrackerHelper

object NewConversationUtil {

    /**
     * Returns a mutable list in enum declaration order, filtered by removal only, so nothing
     * outside NewConversationEnum can appear. For a NativeMultiTextCardData, every check reads the
     * selected inner card rather than the wrapper.
     */
    fun getAbilitiesByCardData(cardData: BaseCardData, params: Map<String, String>): MutableList<NewConversationEnum> {
        var cardDataInner = cardData
        if (cardData is NativeMultiTextCardData) {
            cardDataInner = cardData.selectedCardData()
        }
        // A missing flag, or any value other than a case-insensitive "true", counts as false. An
        // absent payload key therefore hides the matching bot ability.
        val isCopyEnable = cardDataInner.payloadParams[PayloadParamType.MSG_SUPPORT_COPY.type]?.toBoolean() ?: false
        val isTTSEnable = cardDataInner.payloadParams[PayloadParamType.MSG_SUPPORT_TTS.type]?.toBoolean() ?: false
        val isShareEnable = cardDataInner.payloadParams[PayloadParamType.MSG_SUPPORT_SHARE.type]?.toBoolean() ?: false
        val isRecordEnable = cardDataInner.payloadParams[PayloadParamType.MSG_SUPPORT_AI_NOTE.type]?.toBoolean() ?: false
        val isFeedbackEnable =
            cardDataInner.payloadParams[PayloadParamType.MSG_SUPPORT_FEEDBACK.type]?.toBoolean() ?: false

        // COPY_TEXT stays only for "text" content and for plugin cards whose raw cardType is
        // AI_WRITING_MULTI_RESULTS.
        var isMustTextCard = cardDataInner.contentType == "text" // 只有文本支持
        if (cardDataInner.contentType == "plugin" && cardDataInner.cardType == CardType.AI_WRITING_MULTI_RESULTS) {
            isMustTextCard = true
        }

        // Non-image content keeps this true. Image content keeps it only when ext.imageSource
        // equals the exact string below. The flag is read only in the sender branch, where it
        // decides FAST_INPUT.
        var isImageVer = true
        if (cardDataInner.contentType == "image") {
            val imageSource = cardDataInner.lastOrNullContent()?.getJSONObject("ext")?.getString("imageSource")
            if (imageSource != "wanx_image_to_image.photo_retouch") {
                isImageVer = false
            }
        }
        // Any senderType other than the bot type is handled as the user's own question.
        val sendBot = (cardDataInner.senderType == SenderType.BOT.type)
        val abilities = NewConversationEnum.values().toMutableList()
        val cardType = CardTypeMapper.map(cardDataInner)
        if (sendBot) { // 机器人
            abilities.remove(NewConversationEnum.FAST_INPUT) // 机器人不支持快捷输入
            if (!isCopyEnable || cardType in arrayOf(
                    CardType.HEALTH_RECOMMEND_NATIVE,
                    CardType.HEALTH_ANALYSIS_NATIVE,
                    CardType.HEALTH_FOOT_NATIVE,
                    CardType.HEALTH_FOOT_ANALYSIS_NATIVE,
                    CardType.EXERCISE_RECORD_NATIVE,
                    CardType.EXERCISE_RECORD_RECOMMEND_NATIVE,
                    CardType.TRANSLATE_NATIVE
                )
            ) {
                abilities.remove(NewConversationEnum.COPY_ALL)
            }
            // Because && binds tighter than ||, TTS is removed when the flag is off and the card
            // is not a translation, and it is always removed for AI_WRITING_MULTI_RESULTS.
            // Example: a TRANSLATE_NATIVE card with MSG_SUPPORT_TTS absent keeps TTS_PLAY.
            if (!isTTSEnable && !(cardType == CardType.TRANSLATE_NATIVE)
                || cardType == CardType.AI_WRITING_MULTI_RESULTS
            ) {
                abilities.remove(NewConversationEnum.TTS_PLAY)
            }
            // SHARE is a candidate for removal when the flag is off or the card is a health type.
            if (!isShareEnable ||
                cardType in arrayOf(
                    CardType.HEALTH_RECOMMEND_NATIVE,
                    CardType.HEALTH_ANALYSIS_NATIVE,
                    CardType.HEALTH_FOOT_NATIVE,
                    CardType.HEALTH_FOOT_ANALYSIS_NATIVE
                )
            ) {
                // Exercise and translate cards keep SHARE even when the share flag is false.
                // Example: TRANSLATE_NATIVE with share flag "false" passes the outer test, fails
                // this one, and keeps SHARE.
                if (!(cardType in arrayOf(
                        CardType.EXERCISE_RECORD_NATIVE,
                        CardType.EXERCISE_RECORD_RECOMMEND_NATIVE,
                        CardType.TRANSLATE_NATIVE
                    ))
                ) {
                    abilities.remove(NewConversationEnum.SHARE)
                }
            }

            // One flag controls both feedback buttons together.
            if (!isFeedbackEnable) {
                abilities.remove(NewConversationEnum.APPROVE)
                abilities.remove(NewConversationEnum.DISLIKE)
            }
            // COPY_TEXT needs text-like content and is still hidden for the native health,
            // exercise and translate cards.
            if (!isMustTextCard ||
                cardType in arrayOf(
                    CardType.HEALTH_RECOMMEND_NATIVE,
                    CardType.HEALTH_ANALYSIS_NATIVE,
                    CardType.HEALTH_FOOT_NATIVE,
                    CardType.HEALTH_FOOT_ANALYSIS_NATIVE,
                    CardType.EXERCISE_RECORD_NATIVE,
                    CardType.EXERCISE_RECORD_RECOMMEND_NATIVE,
                    CardType.TRANSLATE_NATIVE
                )
            ) {
                abilities.remove(NewConversationEnum.COPY_TEXT)
            }
            // todo 机器人消息是否支持播客
            abilities.remove(NewConversationEnum.GENERATE_PODCAST)
            // todo 机器人卡片特殊化不支持删除
            if (cardType == CardType.AI_WRITING_MULTI_RESULTS) {
                // Only this mapped type loses DELETE; every other bot card keeps it.
                abilities.remove(NewConversationEnum.DELETE)
            }
        } else { // 提问
            // For questions, these native sender cards are the only ones that keep SHARE and
            // COPY_ALL.
            val nativeCardList = arrayOf(
                CardType.SENDER_NORMAL_TEXT_NATIVE,
                CardType.SENDER_AI_VIDEO_TEXT_NATIVE,
                CardType.SENDER_SMART_WRITE_TEXT_NATIVE
            )
            if (!(cardType in nativeCardList)) { // 提问NA卡片支持
                abilities.remove(NewConversationEnum.SHARE)
                abilities.remove(NewConversationEnum.COPY_ALL)
            }
            // An image question keeps FAST_INPUT only when its imageSource matched; non-image
            // questions always keep it.
            if (!isImageVer) {
                abilities.remove(NewConversationEnum.FAST_INPUT)
            }
            if (cardType == CardType.SENDER_IMAGE_NATIVE) {
                abilities.remove(NewConversationEnum.COPY_TEXT)
            }

            // Feedback, TTS and podcast are never offered on the user's own messages, whatever the
            // payload flags say.
            abilities.remove(NewConversationEnum.APPROVE)
            abilities.remove(NewConversationEnum.DISLIKE)
            abilities.remove(NewConversationEnum.TTS_PLAY)

            abilities.remove(NewConversationEnum.GENERATE_PODCAST)
        }
        // 表格对话
        val isCopyTableCommand = params["copyTable"] == "true"
        // The table path applies to bot and question cards alike. It needs copyTable exactly
        // "true" plus a non-empty tableText; it then keeps COPY_TABLE, drops COPY_TEXT and returns
        // early.
        if (isCopyTableCommand) {
            val tableText = params["tableText"]
            if (!tableText.isNullOrEmpty()) {
                abilities.remove(NewConversationEnum.COPY_TEXT)
                return abilities
            }
        }
        // In every other case COPY_TABLE is removed, so it can appear only through the early
        // return above.
        abilities.remove(NewConversationEnum.COPY_TABLE)
        return abilities
    }

    /**
     * Titles come from the enum value, except TTS_PLAY, whose title toggles with the card's
     * playing flag.
     */
    fun getTitleByAbility(ability: NewConversationEnum, cardData: BaseCardData): String {
        var cardDataInner = cardData
        // The stored card with the same id is preferred over the given one; if the lookup finds
        // nothing, the given card is used.
        val latestCardData = CardFinder.findCardByCardId(cardData.cardId)
        if (latestCardData != null) {
            cardDataInner = latestCardData
        }
        val title = when (ability) {
            NewConversationEnum.TTS_PLAY -> {
                val isPlaying: Boolean =
                    cardDataInner.payloadParams[PayloadParamType.MSG_TTS_PLAYING.type]?.toBoolean() ?: false
                if (isPlaying) {
                    "停止播报"
                } else {
                    "播报全文"
                }
            }

            else -> ability.value
        }
        return title
    }

    /**
     * Maps each ability to a drawable id. The when covers every enum entry without an else, so
     * adding an enum value requires a branch here.
     */
    fun getDrawableByAbility(ability: NewConversationEnum, cardData: BaseCardData): Int {
        var cardDataInner = cardData
        val latestCardData = CardFinder.findCardByCardId(cardData.cardId)
        if (latestCardData != null) {
            cardDataInner = latestCardData
        }
        val resId = when (ability) {
            NewConversationEnum.TTS_PLAY -> {
                val isPlaying: Boolean =
                    cardDataInner.payloadParams[PayloadParamType.MSG_TTS_PLAYING.type]?.toBoolean() ?: false
                if (isPlaying) {
                    R.drawable.ic_new_conversation_voice_broadcast_stop
                } else {
                    R.drawable.ic_new_conversation_voice_broadcast
                }
            }

            // The selected icon shows only when the feedback status string equals LIKE's status; a
            // missing status gives the plain icon.
            NewConversationEnum.APPROVE ->
                if (cardDataInner.payloadParams[PayloadParamType.MSG_FEEDBACK_STATUS.type] == MsgFeedbackStatus.LIKE.status) R.drawable.ic_new_conversation_approve_selected else R.drawable.ic_new_conversation_approve

            NewConversationEnum.DISLIKE ->
                if (cardDataInner.payloadParams[PayloadParamType.MSG_FEEDBACK_STATUS.type] == MsgFeedbackStatus.DISLIKE.status) R.drawable.ic_new_conversation_dis_approve_selected else R.drawable.ic_new_conversation_dis_approve

            NewConversationEnum.COPY_ALL ->
                R.drawable.ic_new_conversation_select_text

            // COPY_TABLE and COPY_TEXT share one icon, while COPY_ALL uses the select-text icon.
            NewConversationEnum.COPY_TABLE -> R.drawable.ic_new_conversation_copy
            NewConversationEnum.COPY_TEXT -> R.drawable.ic_new_conversation_copy

            NewConversationEnum.SHARE ->
                R.drawable.ic_new_conversation_share

            NewConversationEnum.NEW_CONVERSATION ->
                R.drawable.ic_new_conversation_new_create

            NewConversationEnum.DELETE ->
                R.drawable.ic_new_conversation_delete

            NewConversationEnum.FAST_INPUT ->
                R.drawable.ic_new_conversation_fast_input

            NewConversationEnum.GENERATE_PODCAST ->
                R.drawable.ic_podcast_line
        }
        return resId
    }

    /**
     * Every branch passes the caller's cardData, not the CardFinder copy, to listener.confirm, and
     * does so before any tracking call.
     */
    fun clickEventByAbility(
        ability: NewConversationEnum,
        listener: ConversationPopMenu.PopupListener,
        cardData: BaseCardData
    ) {
        when (ability) {
            NewConversationEnum.TTS_PLAY ->{
                listener.confirm(EventType.TTS_PLAY_BY_POP_MENU, cardData)
                // A missing message id or voice config code is reported as an empty string rather
                // than null.
                val messageId: String = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] ?: ""
                val voiceConfigCode =
                    IUserConfigHandler.getInstance().voiceConfigCode ?: ""
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.chat.0",
                    "main_agent",
                    "main_agent_answer_broadcast_clk",
                    mapOf(
                        "c1" to messageId,
                        "c2" to voiceConfigCode,
                        "c3" to "long_press",
                    ),
                )
            }

            NewConversationEnum.APPROVE ->
                listener.confirm(EventType.APPROVE, cardData)

            NewConversationEnum.DISLIKE ->
                listener.confirm(EventType.DISAPPROVE, cardData)

            // COPY_ALL becomes COPY_ARTICLE for plugin AI writing multi-result cards and the
            // COPY_TEXT event otherwise. The check reads the raw card, not a
            // NativeMultiTextCardData's selected card.
            NewConversationEnum.COPY_ALL ->
                if (cardData.contentType == "plugin" && cardData.cardType == CardType.AI_WRITING_MULTI_RESULTS) {
                    listener.confirm(EventType.COPY_ARTICLE, cardData)
                } else {
                    listener.confirm(EventType.COPY_TEXT, cardData)
                }

            NewConversationEnum.COPY_TABLE -> {
                listener.confirm(EventType.COPY_TABLE, cardData)
            }

            NewConversationEnum.SHARE -> {
                listener.confirm(EventType.SHARE, cardData)
                // Share tracking is sent with a null parameter map.
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.share_button.0",
                    "main_agent",
                    "main_agent_share_button_click",
                    null,
                )
            }

            NewConversationEnum.NEW_CONVERSATION ->
                listener.confirm(EventType.CREATE_CONVERSATION, cardData)

            // The COPY_TEXT ability sends SELECT_TEXT, not the COPY_TEXT event that COPY_ALL uses.
            NewConversationEnum.COPY_TEXT ->
                listener.confirm(EventType.SELECT_TEXT, cardData)

            NewConversationEnum.DELETE ->
                listener.confirm(EventType.DELETE, cardData)

            NewConversationEnum.FAST_INPUT ->
                listener.confirm(EventType.FAST_INPUT, cardData)

            NewConversationEnum.GENERATE_PODCAST ->{
                listener.confirm(EventType.GENERATE_PODCAST, cardData)
                // The id is nullable here and is converted to an empty string only inside the
                // tracking map.
                val messageId: String? = cardData.payloadParams[PayloadParamType.MESSAGE_ID.type]
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.main_agent.chat.0",
                    "main_agent",
                    "main_agent_podcast_gen_clk",
                    mapOf(
                        "c1" to (messageId ?: "")
                    )
                )
            }
        }
    }

}
