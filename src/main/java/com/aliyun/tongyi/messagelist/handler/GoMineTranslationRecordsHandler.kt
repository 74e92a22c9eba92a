/*
 * Opens the translation history list when a GO_MINE_TRANSLATE_RECORDS event arrives. It uses the
 * translation type of the TranslationCardData carried in the event to tell the list which page it
 * came from. The activity is started directly with the presenter's context rather than through the
 * router.
 */
package com.aliyun.tongyi.messagelist.handler

import android.content.Intent
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.vh.TranslationCardData
import com.aliyun.tongyi.instanttranslate.TYTranslateHistoryListActivity
import com.aliyun.tongyi.messagelist.IMessageListPresenter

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
        // When the event object is not a TranslationCardData, no activity starts and false is
        // returned.
        val card = event.obj as? TranslationCardData ?: return false
        // Maps the card's "faceToFace" to the lowercase "facetoface" and every other type,
        // including null, to "realtime".
        val translationType = if (card.translationType == "faceToFace") "facetoface" else "realtime"

        var intent = Intent(addon.obtainContext(), TYTranslateHistoryListActivity::class.java)
        // The list activity reads this mapped value under the "frompage" extra.
        intent.putExtra("frompage", translationType)
        addon.obtainContext().startActivity(intent)

        return true
    }
}
