/*
 * Opens the history screen for one translation session when a GO_TRANSLATE_RECORD_RESULT event
 * arrives. handleEvent expects the event object to be a TranslationCardData and picks the
 * face-to-face or the general history activity by its translationType. It hands that activity a
 * brief bean copied from the card. Only the event object and the presenter's context are used; the
 * card list, position and view model are ignored.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.TranslationCardData
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryActivity
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryFaceToFaceActivity
import com.aliyun.tongyi.instanttranslate.bean.TranslateBean
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class GoMineTranslationRecordDetailHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.GO_TRANSLATE_RECORD_RESULT)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val bizParams: Any? = event.obj
        // This is a safe cast: null or any other object type yields null, and the event is then
        // reported as not handled by returning false.
        val translationCardData: TranslationCardData? = bizParams as? TranslationCardData
        if (translationCardData == null) {
            return false
        }
        // Only the exact, case-sensitive value "faceToFace" selects the face-to-face screen. Every
        // other value, including null, goes to the general history activity.
        if (translationCardData.translationType == "faceToFace") {
            TYTranslateHistoryFaceToFaceActivity.launchTranslateHistory(
                addon.obtainContext(),
                TranslateBean.TranslateHistoryBriefBean().also {
                    it.sessionId = translationCardData.translationSessionId
                    it.translationType = translationCardData.translationType
                    it.title = translationCardData.title
                    it.sourceLanguage = translationCardData.sourceLanguage
                    it.targetLanguage = translationCardData.targetLanguage
                })
        } else {
            TYTranslateHistoryActivity.launchTranslateHistory(
                addon.obtainContext(),
                TranslateBean.TranslateHistoryBriefBean().also {
                    it.sessionId = translationCardData.translationSessionId
                    it.translationType = translationCardData.translationType
                    it.title = translationCardData.title
                    it.sourceLanguage = translationCardData.sourceLanguage
                    it.targetLanguage = translationCardData.targetLanguage
                })
        }
        return true
    }
}
