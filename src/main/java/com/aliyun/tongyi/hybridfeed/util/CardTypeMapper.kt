/*
 * Works out which CardType a feed card should use by asking an ordered list of mappers, each
 * exposed by one view holder, and taking the first non-null answer. init fills that list. Until it
 * runs, mappers is empty, so map returns CardType.DEFAULT for every card. The order of the list
 * decides which holder claims a card that several mappers would accept. Both methods first check
 * the surgeon hook, and when it reports support for their id they return its dispatched result and
 * skip their own body.
 */
package com.aliyun.tongyi.hybridfeed.util

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.vh.DxUniversalVH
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
 * A singleton, so the mapper list is shared by every caller in the process.
 */
object CardTypeMapper {
    // Hot-patch hook, looked up by name at runtime
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    /**
     * Contract for each view holder's mapper: return its CardType when it recognises the card, or
     * null so the search moves on to the next mapper.
     */
    interface IMapper {
        fun map(card: BaseCardData): CardType?
    }

    /**
     * Starts as an empty list and is only replaced as a whole by init. Calling init again swaps in
     * a new list rather than adding duplicates.
     */
    private var mappers: List<IMapper> = listOf()

    fun init() {
        // When the hook takes this call, the list below is not built and mappers keeps whatever
        // value it had before.
        if (InstrumentAPI.support(`$surgeonFlag`, "459189268")) {
            `$surgeonFlag`?.`surgeon$dispatch`("459189268", arrayOf(this))
            return
        }
        // Earlier entries win. For example, NativeSenderMultiImageVH is asked before
        // NativeSenderImageVH, and NativeSenderMultiFileVH before NativeSenderFileVH. Moving an
        // entry can therefore change the type chosen for any card that two mappers both accept. A
        // new view holder only takes part once its mapper is added here.
        mappers = listOf(
            DxUniversalVH.cardTypeMapper,
            NativeFirstColdGuideVH.cardTypeMapper,
            NativeImmerseTopicRecommendVH.getCardTypeMapper(),
            NativeAgentEntryVH.cardTypeMapper,
            NativeThinkTextVH.nativeThinkTextMapper,
            NativeSenderSmartWriteTextVH.nativeSenderSmartWriteTextMapper,
            NativeAiWriteMultiResultsVH.nativeAiWriteMultiResultTextMapper,
            NativeSenderAIVideoTextVH.nativeSenderAIVideoTextMapper,
            NativeSenderTextVH.nativeSenderTextMapper,
            NativeTimestampVH.cardTypeMapper,
            NativeLoadingVH.nativeLoadingMapper,
            NativeNewSessionVH.cardTypeMapper,
            NativeNewTopicVH.cardTypeMapper,
            NativeExceptionVH.cardTypeMapper,
            NativeAnswerFooterVH.cardTypeMapper,
            NativeRecordCardVH.nativeRecordCardMapper,
            NativePhotoTranslateMultiVH.nativePhotoTranslateMultiMapper,
            NativePhotoTranslateVH.nativePhotoTranslateMapper,
            NativeAiNoteCardVH.nativeAiNoteCardMapper,
            NativeAiNoteSavedMsgVH.nativeAiNoteSavedMsgMapper,
            NativeVoiceChatVH.nativeVoiceChatMapper,
            NativeSenderPowerTemplateVH.nativeSenderPowerTemplateMapper,
            NativeAiPowerPointVH.cardTypeMapper,
            NativeSuggestQuestionsVH.cardTypeMapper,
            NativeReferRecommendFilesVH.nativeReferRecommendFilesMapper,
            NativeThinkIntentionVH.cardTypeMapper,
            NativeWebSearchVH.nativeWebSearchMapper,
            NativeDocSearchVH.nativeDocSearchMapper,
            NativeText2ImageVH.nativeText2ImageMapper,
            NativeReferenceLinkVH.nativeReferenceLinkMapper,
            NativeSenderPhotoSolveQuestionVH.nativeSenderPhotoSolveQuestionMapper,
            NativeSenderPhotoTranslateVH.nativeSenderPhotoTranslateMapper,
            NativeSenderReferImageVH.nativeSenderReferImageMapper,
            NativeSenderMultiImageVH.nativeSenderMultiImageMapper,
            NativeSenderImageVH.nativeSenderImageMapper,
            NativeSenderVideoVH.nativeSenderVideoMapper,
            NativeSenderMultiFileVH.nativeSenderMultiFileMapper,
            NativeSenderFileVH.nativeSenderFileMapper,
            NativePhotoSolveQuestionVH.nativePhotoSolveQuestionMapper,
            NativeVideoGenVH.nativeVideoGenMapper,
            NativeAIRetouchVH.nativeAIRetouchMapper,
            NativeAIImageToImageVH.nativeAIImageToImageMapper,
            NativeAiPodcastVH.nativeAiPodcastMapper,
            NativeAiPodcastUGCVH.nativeAiPodcastUGCMapper,
            NativeHealthFoodEntityVH.getNativeHealthFootImageMapper(),
            NativeHealthFoodRecommendVH.nativeHealthFootRecommendMapper,
            NativeHealthAnalysisVH.nativeHealthAnalysisMapper,
            NativeFoodAnalysisVH.nativeFoodMapper,
            NativeHealthFoodAnalysisVH.nativeHealthFootAnalysisMapper,
            NativeHealthMsgFillinVH.getHealthMsgFillinVHMapper(),
            NativeHealthMsgCardVH.getHealthMsgCardVHMapper(),
            NativeExerciseRecordRecommendVH.nativeExerciseRecordRecommendMapper,
            NativeExerciseRecordVH.nativeExerciseRecordMapper,
            NativePluginCodeVH.cardTypeMapper,
            NativeSearchByEntityVH.nativeSearchByEntityImageMapper,
            NativeDeepResearchVH.cardTypeMapper,
            NativeDeepResearchClarificationVH.cardTypeMapper,
            NativeSmartWriteSaveVH.nativeSmartWriteSaveMapper,
            NativeText2ImageV2VH.nativeText2ImageV2Mapper,
            NativeTranslateVH.nativeTranslateTextMapper,
            NativeHealthFooterVH.getNativeFooterMapper(),
            NativeTranslationCardVH.nativeTranslationCardMapper,
            NativeSpeedReadingCardVH.nativeSpeedReadingCardMapper,
            NativeSpeedReadingSearchVH.nativeSpeedReadingSearchMapper,
            NativeQuarkMedicineCardVH.cardTypeMapper,
            NativeMcpVH.nativeMcpMapper,
            NativeDictionaryCardVH.cardTypeMapper,
            NativeWebCardVH.nativeWebCardMapper,
            NativeLocationVH.nativeLocationMapper,
            NativeMarkdownRecyclerVH.nativeMarkdownRecyclerMapper,
            NativeChoiceQuestionVH.nativeChoiceQuestionMapper,
            NativeVoiceBubbleVH.nativeVoiceBubbleMapper,
            NativeDeepThinkCOTVH.nativeDeepThinkCOTMapper
        )
    }

    /**
     * A linear scan over mappers in list order. Each lookup costs at most one call per registered
     * mapper, and the scan stops at the first match.
     */
    fun map(card: BaseCardData): CardType {
        if (InstrumentAPI.support(`$surgeonFlag`, "1455396641")) {
            return `$surgeonFlag`?.`surgeon$dispatch`("1455396641", arrayOf(this, card)) as CardType
        }
        // Example: if the first two mappers return null and the third returns a type, that type is
        // returned and no later mapper is called for this card.
        for (mapper in mappers) {
            val type = mapper.map(card)
            if (type != null) {
                return type
            }
        }
        // Reached when no mapper claims the card, and also when init has not yet run and the list
        // is empty.
        return CardType.DEFAULT
    }
}
