/*
 * Chooses and builds the view holder for one feed card from the integer view type of a list row.
 * The single factory method compares that integer with the ordinal of one CardType constant per
 * branch, from top to bottom. It passes the parent ViewGroup and the shared event handler to the
 * newInstance of the matching holder. Any number that matches no branch falls back to
 * NativeNormalTextVH, so an unknown type still yields a holder. Whatever code supplies viewType
 * must take it from the ordinal of this same CardType enum, or the mapping breaks.
 */
package com.aliyun.tongyi.hybridfeed

import android.view.ViewGroup
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.vh.DxUniversalVH
import com.aliyun.tongyi.hybridfeed.vh.IViewHolder
import com.aliyun.tongyi.hybridfeed.vh.NativeAIImageToImageVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAIRetouchVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAgentEntryVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAiNoteCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAiNoteSavedMsgVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAiPodcastUGCVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAiPodcastVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAiPowerPointVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAiWriteMultiResultsVH
import com.aliyun.tongyi.hybridfeed.vh.NativeAnswerFooterVH
import com.aliyun.tongyi.hybridfeed.vh.NativeChoiceQuestionVH
import com.aliyun.tongyi.hybridfeed.vh.NativeDeepResearchClarificationVH
import com.aliyun.tongyi.hybridfeed.vh.NativeDeepResearchVH
import com.aliyun.tongyi.hybridfeed.vh.NativeDeepThinkCOTVH
import com.aliyun.tongyi.hybridfeed.vh.NativeDictionaryCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeDocSearchVH
import com.aliyun.tongyi.hybridfeed.vh.NativeExceptionVH
import com.aliyun.tongyi.hybridfeed.vh.NativeExerciseRecordRecommendVH
import com.aliyun.tongyi.hybridfeed.vh.NativeExerciseRecordVH
import com.aliyun.tongyi.hybridfeed.vh.NativeFirstColdGuideVH
import com.aliyun.tongyi.hybridfeed.vh.NativeFoodAnalysisVH
import com.aliyun.tongyi.hybridfeed.vh.NativeHealthAnalysisVH
import com.aliyun.tongyi.hybridfeed.vh.NativeHealthFoodAnalysisVH
import com.aliyun.tongyi.hybridfeed.vh.NativeHealthFoodEntityVH
import com.aliyun.tongyi.hybridfeed.vh.NativeHealthFoodRecommendVH
import com.aliyun.tongyi.hybridfeed.vh.NativeHealthFooterVH
import com.aliyun.tongyi.hybridfeed.vh.NativeHealthMsgCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeHealthMsgFillinVH
import com.aliyun.tongyi.hybridfeed.vh.NativeImmerseTopicRecommendVH
import com.aliyun.tongyi.hybridfeed.vh.NativeLoadingVH
import com.aliyun.tongyi.hybridfeed.vh.NativeLocationVH
import com.aliyun.tongyi.hybridfeed.vh.NativeMarkdownRecyclerVH
import com.aliyun.tongyi.hybridfeed.vh.NativeMcpVH
import com.aliyun.tongyi.hybridfeed.vh.NativeNewSessionVH
import com.aliyun.tongyi.hybridfeed.vh.NativeNewTopicVH
import com.aliyun.tongyi.hybridfeed.vh.NativeNormalTextVH
import com.aliyun.tongyi.hybridfeed.vh.NativePhotoSolveQuestionVH
import com.aliyun.tongyi.hybridfeed.vh.NativePhotoTranslateMultiVH
import com.aliyun.tongyi.hybridfeed.vh.NativePhotoTranslateVH
import com.aliyun.tongyi.hybridfeed.vh.NativePluginCodeVH
import com.aliyun.tongyi.hybridfeed.vh.NativeQuarkMedicineCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeRecordCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeReferRecommendFilesVH
import com.aliyun.tongyi.hybridfeed.vh.NativeReferenceLinkVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSearchByEntityVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderAIVideoTextVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderFileVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderImageVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderMultiFileVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderMultiImageVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderPhotoSolveQuestionVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderPhotoTranslateVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderPowerTemplateVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderReferImageVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderSmartWriteTextVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderTextVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSenderVideoVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSmartWriteSaveVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSpeedReadingCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSpeedReadingSearchVH
import com.aliyun.tongyi.hybridfeed.vh.NativeSuggestQuestionsVH
import com.aliyun.tongyi.hybridfeed.vh.NativeThinkIntentionVH
import com.aliyun.tongyi.hybridfeed.vh.NativeThinkTextVH
import com.aliyun.tongyi.hybridfeed.vh.NativeTimestampVH
import com.aliyun.tongyi.hybridfeed.vh.NativeTranslateVH
import com.aliyun.tongyi.hybridfeed.vh.NativeTranslationCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeVideoGenVH
import com.aliyun.tongyi.hybridfeed.vh.NativeVoiceBubbleVH
import com.aliyun.tongyi.hybridfeed.vh.NativeVoiceChatVH
import com.aliyun.tongyi.hybridfeed.vh.NativeWebCardVH
import com.aliyun.tongyi.hybridfeed.vh.NativeWebSearchVH
import com.aliyun.tongyi.hybridfeed.vh.text2image.NativeText2ImageV2VH
import com.aliyun.tongyi.hybridfeed.vh.text2image.NativeText2ImageVH

/**
 * A singleton with no fields, so it keeps nothing between calls and each call does nothing but
 * dispatch to one newInstance.
 */
object HybridFeedViewHolderFactory {

    /**
     * The same eventHandler is passed unchanged to every holder, so all card types report events
     * to one place. The argument order here differs from newInstance, which takes parent first and
     * eventHandler second in every branch.
     */
    fun onCreateViewHolder(
        eventHandler: IViewHolder.IEventHandler,
        parent: ViewGroup,
        viewType: Int
    ): IViewHolder = when {
        // Branches are checked in order and the first true condition wins. Every CardType constant
        // below appears once, so their ordinals differ, and reordering branches changes only how
        // many comparisons run before a match, not which holder is built.
        viewType == CardType.DX_UNIVERSAL.ordinal             -> DxUniversalVH.newInstance(parent, eventHandler)  // DX通用卡片

        // Ordinals are read at runtime, so adding, removing or reordering CardType constants
        // shifts these numbers. The mapping stays consistent only while the producer of viewType
        // also uses .ordinal rather than a stored or hardcoded number.
        viewType == CardType.FIRST_COLD_GUIDE.ordinal             -> NativeFirstColdGuideVH.newInstance(parent, eventHandler)

        // The whole when expression is the return value, so each branch's newInstance must return
        // an IViewHolder subtype, and a new branch whose factory returns anything else will not
        // compile.
        viewType == CardType.IMMERSE_TOPIC_RECOMMEND.ordinal -> NativeImmerseTopicRecommendVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.CARD_AGENT_ENTRY.ordinal -> NativeAgentEntryVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.TIMESTAMP_NATIVE.ordinal -> NativeTimestampVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.LOADING_NATIVE.ordinal   -> NativeLoadingVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.NEW_SESSION_NATIVE.ordinal -> NativeNewSessionVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.NEW_TOPIC.ordinal -> NativeNewTopicVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.EXCEPTION_NATIVE.ordinal -> NativeExceptionVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.ANSWER_FOOTER_NATIVE.ordinal -> NativeAnswerFooterVH.newInstance(
            parent,
            eventHandler
        )

        // Sender holders, the ones prefixed NativeSender, are spread through the chain rather than
        // grouped, with text here and images, files and video further down. To find a mapping,
        // search for the CardType name, not a position.
        viewType == CardType.SENDER_NORMAL_TEXT_NATIVE.ordinal -> NativeSenderTextVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SUGGEST_QUESTIONS_NATIVE.ordinal -> NativeSuggestQuestionsVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.DEEP_THINK_INTENTION_NATIVE.ordinal -> NativeThinkIntentionVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.MARKDOWN_TEXT_NATIVE.ordinal -> NativeMarkdownRecyclerVH.newInstance(
            parent,
            eventHandler
        )

        // TEXT2IMAGE_NATIVE and TEXT2IMAGE_V2_NATIVE are separate constants with separate holders
        // from the text2image subpackage. A viewType built from one never reaches the other's
        // holder.
        viewType == CardType.TEXT2IMAGE_NATIVE.ordinal -> NativeText2ImageVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.TEXT2IMAGE_V2_NATIVE.ordinal -> NativeText2ImageV2VH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_PHOTO_SOLVE_QUESTION_NATIVE.ordinal -> NativeSenderPhotoSolveQuestionVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_PHOTO_TRANSLATE_NATIVE.ordinal -> NativeSenderPhotoTranslateVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_REFER_IMAGE_NATIVE.ordinal -> NativeSenderReferImageVH.newInstance(
            parent,
            eventHandler
        )

        // SENDER_IMAGE_NATIVE and SENDER_MULTI_IMAGE_NATIVE get separate holders. The choice
        // between them is made by whatever sets the viewType, not by this factory.
        viewType == CardType.SENDER_IMAGE_NATIVE.ordinal       -> NativeSenderImageVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_MULTI_IMAGE_NATIVE.ordinal -> NativeSenderMultiImageVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_MULTI_FILE_NATIVE.ordinal -> NativeSenderMultiFileVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.RECORD_CARD.ordinal               -> NativeRecordCardVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.PHOTO_TRANSLATE_NATIVE.ordinal -> NativePhotoTranslateVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.PHOTO_SOLVE_QUESTION_NATIVE.ordinal -> NativePhotoSolveQuestionVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.WEB_SEARCH.ordinal                -> NativeWebSearchVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.DEEP_THINK_COT_NATIVE.ordinal     -> NativeDeepThinkCOTVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.AI_NOTE_CARD.ordinal              -> NativeAiNoteCardVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.AI_NOTE_SAVED_MSG.ordinal         -> NativeAiNoteSavedMsgVH.newInstance(
            parent,
            eventHandler
        )

        // VOICE_CHAT builds NativeVoiceChatVH, while the separate VOICE_BUBBLE constant is handled
        // by its own holder at the very end of the chain.
        viewType == CardType.VOICE_CHAT.ordinal -> NativeVoiceChatVH.newInstance(parent, eventHandler)
        viewType == CardType.TRANSLATION_CARD.ordinal -> NativeTranslationCardVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SPEED_READING_CARD.ordinal -> NativeSpeedReadingCardVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_AI_PPT_TEMPLATE_NATIVE.ordinal -> NativeSenderPowerTemplateVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.AI_PPT_NATIVE.ordinal             -> NativeAiPowerPointVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_VIDEO_NATIVE.ordinal -> NativeSenderVideoVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SENDER_FILE_NATIVE.ordinal -> NativeSenderFileVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.REFERENCE_LINK.ordinal -> NativeReferenceLinkVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.DOC_SEARCH.ordinal -> NativeDocSearchVH.newInstance(parent, eventHandler)
        viewType == CardType.THINK_TEXT_NATIVE.ordinal       -> NativeThinkTextVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.VIDEO_GEN_NATIVE.ordinal -> NativeVideoGenVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.AI_RETOUCH_NATIVE.ordinal -> NativeAIRetouchVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.AI_IMAGE_TO_IMAGE_NATIVE.ordinal -> NativeAIImageToImageVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.REFER_RECOMMEND_FILES_NATIVE.ordinal -> NativeReferRecommendFilesVH.newInstance(
            parent,
            eventHandler
        )

        // The mapping follows this table, not name likeness. HEALTH_FOOT_NATIVE builds
        // NativeHealthFoodEntityVH, HEALTH_FOOT_ANALYSIS_NATIVE below builds
        // NativeHealthFoodAnalysisVH, and HEALTH_FOOTER further down builds NativeHealthFooterVH,
        // and these are three distinct constants.
        viewType == CardType.HEALTH_FOOT_NATIVE.ordinal -> NativeHealthFoodEntityVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.HEALTH_ANALYSIS_NATIVE.ordinal -> NativeHealthAnalysisVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.FOOD_ANALYSIS_NATIVE.ordinal -> NativeFoodAnalysisVH.newInstance(parent, eventHandler)
        viewType == CardType.HEALTH_FOOT_ANALYSIS_NATIVE.ordinal -> NativeHealthFoodAnalysisVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.EXERCISE_RECORD_NATIVE.ordinal -> NativeExerciseRecordVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.EXERCISE_RECORD_RECOMMEND_NATIVE.ordinal -> NativeExerciseRecordRecommendVH.newInstance(
            parent,
            eventHandler
        )

        // HEALTH_RECOMMEND_NATIVE creates NativeHealthFoodRecommendVH, another case where the
        // constant's name and the holder's name differ.
        viewType == CardType.HEALTH_RECOMMEND_NATIVE.ordinal -> NativeHealthFoodRecommendVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.SEARCH_BY_ENTITY_NATIVE.ordinal -> NativeSearchByEntityVH.newInstance(
            parent,
            eventHandler
        )

        viewType == CardType.PLUGIN_CODE_NATIVE.ordinal -> NativePluginCodeVH.newInstance(parent, eventHandler)

        viewType == CardType.DEEP_RESEARCH.ordinal -> NativeDeepResearchVH.newInstance(parent, eventHandler)

        // DEEP_RESEARCH and DEEP_RESEARCH_CLARIFICATION are distinct constants, so a clarification
        // row never gets NativeDeepResearchVH.
        viewType == CardType.DEEP_RESEARCH_CLARIFICATION.ordinal ->
            NativeDeepResearchClarificationVH.newInstance(parent, eventHandler)

        viewType == CardType.TRANSLATE_NATIVE.ordinal -> NativeTranslateVH.newInstance(parent, eventHandler)
        viewType == CardType.AI_WRITING_MULTI_RESULTS.ordinal ->
            NativeAiWriteMultiResultsVH.newInstance(parent, eventHandler)

        viewType == CardType.SENDER_SMART_WRITE_TEXT_NATIVE.ordinal ->
            NativeSenderSmartWriteTextVH.newInstance(parent, eventHandler)

        viewType == CardType.SENDER_AI_VIDEO_TEXT_NATIVE.ordinal ->
            NativeSenderAIVideoTextVH.newInstance(parent, eventHandler)

        // MULTI_IMAGE_TRANSLATE_NATIVE maps to NativePhotoTranslateMultiVH, while
        // PHOTO_TRANSLATE_NATIVE above maps to the single NativePhotoTranslateVH.
        viewType == CardType.MULTI_IMAGE_TRANSLATE_NATIVE.ordinal ->
            NativePhotoTranslateMultiVH.newInstance(parent, eventHandler)

        viewType == CardType.SMART_WRITE_SAVE_NATIVE.ordinal ->
            NativeSmartWriteSaveVH.newInstance(parent, eventHandler)

        // AI_PODCAST_CARD and AI_PODCAST_CARD_UGC pick different holders. Matching is plain
        // equality on ordinals with no notion of related types, so each viewType must match its
        // constant exactly.
        viewType == CardType.AI_PODCAST_CARD.ordinal ->
            NativeAiPodcastVH.newInstance(parent, eventHandler)

        viewType == CardType.AI_PODCAST_CARD_UGC.ordinal ->
            NativeAiPodcastUGCVH.newInstance(parent, eventHandler)

        viewType == CardType.HEALTH_MSG_FILLING_NATIVE.ordinal ->
            NativeHealthMsgFillinVH.newInstance(parent, eventHandler)

        viewType == CardType.HEALTH_MSG_CARD_NATIVE.ordinal ->
            NativeHealthMsgCardVH.newInstance(parent, eventHandler)

        // HEALTH_FOOTER, like CARD_AGENT_ENTRY and RECORD_CARD, carries no NATIVE suffix. The
        // suffix plays no part in matching; only the ordinal does.
        viewType == CardType.HEALTH_FOOTER.ordinal -> NativeHealthFooterVH.newInstance(parent, eventHandler)

        viewType == CardType.QUARK_MEDICINE_SEARCH_NATIVE.ordinal ->
            NativeQuarkMedicineCardVH.newInstance(parent, eventHandler)

        viewType == CardType.MCP_PLUGIN_NATIVE.ordinal ->
            NativeMcpVH.newInstance(parent, eventHandler)

        viewType == CardType.DICTIONARY_CARD.ordinal ->
            NativeDictionaryCardVH.newInstance(parent, eventHandler)

        viewType == CardType.SPEED_READING_SEARCH.ordinal ->
            NativeSpeedReadingSearchVH.newInstance(parent, eventHandler)

        viewType == CardType.WEB_CARD.ordinal ->
            NativeWebCardVH.newInstance(parent, eventHandler)

        viewType == CardType.LOCATION_ACCESS_GRANT_NATIVE.ordinal ->
            NativeLocationVH.newInstance(parent, eventHandler)
        // A viewType for a branch near the end, or one that matches nothing, first passes every
        // earlier comparison, at one integer comparison per branch.
        viewType == CardType.CHOICE_QUESTION.ordinal -> NativeChoiceQuestionVH.newInstance(parent, eventHandler)
        // This is the last explicit branch. A viewType that matches none of the branches falls to
        // the else and gets NativeNormalTextVH instead of an error. That includes -1, which is
        // never an ordinal, and the ordinal of any CardType constant with no branch here, so a
        // card type added to the enum but not listed here still gets a holder.
        viewType == CardType.VOICE_BUBBLE.ordinal -> NativeVoiceBubbleVH.newInstance(parent, eventHandler)
        else -> NativeNormalTextVH.newInstance(parent, eventHandler)
    }
}
