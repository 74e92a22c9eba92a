/*
 * Opens the history page for one translation session when a GO_TRANSLATE_RECORD_RESULT event
 * arrives. The event's obj must be a TranslationCardData. Its session id, type, title and the two
 * languages are copied into a TranslateHistoryBriefBean. The translation type then picks which of
 * two history activities is launched with the presenter's context.
 */
package com.aliyun.tongyi.messagelist.handler

import android.content.Context
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.TranslationCardData
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryActivity
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryFaceToFaceActivity
import com.aliyun.tongyi.instanttranslate.bean.TranslateBean
import com.aliyun.tongyi.messagelist.IMessageListPresenter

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
        // When the event carries no TranslationCardData, nothing is launched and false is
        // returned.
        val card = event.obj as? TranslationCardData ?: return false

        // The match is exact and case-sensitive, so only "faceToFace" opens the face-to-face
        // history; any other value, including null, falls through to the general history activity.
        if (card.translationType == "faceToFace") {
            val context: Context = addon.obtainContext()
            val bean = TranslateBean.TranslateHistoryBriefBean()
            bean.sessionId = card.translationSessionId
            bean.translationType = card.translationType
            bean.title = card.title
            bean.sourceLanguage = card.sourceLanguage
            bean.targetLanguage = card.targetLanguage
            TYTranslateHistoryFaceToFaceActivity.launchTranslateHistory(context, bean)
        } else {
            val context: Context = addon.obtainContext()
            val bean = TranslateBean.TranslateHistoryBriefBean()
            bean.sessionId = card.translationSessionId
            bean.translationType = card.translationType
            bean.title = card.title
            bean.sourceLanguage = card.sourceLanguage
            bean.targetLanguage = card.targetLanguage
            TYTranslateHistoryActivity.launchTranslateHistory(context, bean)
        }
        // Returns true once either activity launch has been requested.
        return true
    }
}
