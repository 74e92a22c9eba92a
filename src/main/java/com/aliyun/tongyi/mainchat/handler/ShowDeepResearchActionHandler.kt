/*
 * Forwards the deep-research events of the hybrid feed to the message-list presenter.
 * canHandleEvents lists the four accepted actions. handleEvent branches on event.action, unpacks
 * and checks the event payload where one is needed, and calls the matching presenter method. Null,
 * empty or wrongly typed payload values are dropped without a message, and the method reports the
 * event as handled in every branch.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter

class ShowDeepResearchActionHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private const val TAG = "ShowDeepResearchDetailHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_SHOW_DEEP_RESEARCH_DETAIL,
            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_PREVIEW,
            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_COPY,
            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_SHARE
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        when (event.action) {
            EventType.NATIVE_SHOW_DEEP_RESEARCH_DETAIL -> {
                addon.showDeepResearchDetail()
            }

            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_PREVIEW -> {
                // The preview payload is read as a URL and title pair, and a null obj leaves both
                // values null. A missing or non-string URL becomes an empty string; for example,
                // Pair(null, "Report") previews with url "" and title "Report".
                val pair = event.obj as Pair<*, *>?
                val url = pair?.first as? String ?: ""
                val title = pair?.second as? String
                // Only the title gates the preview, so an empty URL still reaches
                // showDeepResearchWebPreview.
                if (title.isNullOrEmpty()) return true
                addon.showDeepResearchWebPreview(url, title)
            }

            // Copy and share both expect the URL itself as obj, and a null, non-string or empty
            // value leads to no presenter call.
            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_COPY -> {
                val url = event.obj as? String
                url?.let {
                    if (!it.isEmpty()) {
                        addon.copyDeepResearchUrl(it)
                    }
                }
            }

            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_SHARE -> {
                val url = event.obj as? String
                url?.let {
                    if (!it.isEmpty()) {
                        addon.shareDeepResearchUrl(it)
                    }
                }
            }

            else -> {
                TLogger.error(TAG, "handleEvent: unknown event type")
            }
        }
        return true
    }
}
