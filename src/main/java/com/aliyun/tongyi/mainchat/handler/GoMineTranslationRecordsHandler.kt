/*
 * Opens the translation history list when a GO_MINE_TRANSLATE_RECORDS event carries a
 * TranslationCardData. The "frompage" extra tells the list which kind of records to show. The
 * activity is started directly from the presenter's context with an explicit Intent, not through
 * the presenter's router.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.Intent
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.TranslationCardData
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryListActivity
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class GoMineTranslationRecordsHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.GO_MINE_TRANSLATE_RECORDS)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val bizParams: Any? = event.obj
        val translationCardData: TranslationCardData? = bizParams as? TranslationCardData
        // A missing or wrongly typed event object returns false and starts nothing.
        if (translationCardData == null) {
            return false
        }
        val intent: Intent = Intent(
            addon.obtainContext(), TYTranslateHistoryListActivity::class.java
        )
        val translate_record_type: String
        // For example, translationType "faceToFace" sends "facetoface". Any other value, including
        // null, sends "realtime". Note that the extra value's casing differs from the card's
        // value.
        if (translationCardData.translationType == "faceToFace") {
            translate_record_type = "facetoface"
        } else {
            translate_record_type = "realtime"
        }
        intent.putExtra("frompage", translate_record_type)
        addon.obtainContext().startActivity(intent)
        return true
    }
}
