/*
 * Routes deep-research card events from the hybrid feed to the message list presenter.
 * canHandleEvents lists the five event types this handler accepts. handleEvent unpacks each
 * event's obj into the arguments the matching presenter method needs. Preview, copy and share
 * events whose URL is missing or empty are dropped before they reach the presenter. Every path,
 * including an unexpected action, returns true.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter

/**
 * ShowDeepResearchActionHandler
 *
 * 处理 Deep Research 相关事件，包括：
 * 1. 深度推理详情页的展示/收起
 * 2. 打开深度研究详情过程页
 * 3. Deep Research Code 预览/复制/分享
 */
class ShowDeepResearchActionHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> = listOf(
        EventType.NATIVE_SHOW_DEEP_THINK_DETAIL,
        EventType.NATIVE_SHOW_DEEP_RESEARCH_DETAIL,
        EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_PREVIEW,
        EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_COPY,
        EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_SHARE,
    )

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter,
    ): Boolean {
        when (event.action) {
            EventType.NATIVE_SHOW_DEEP_THINK_DETAIL -> {
                val obj = event.obj
                // Any payload that is not a Boolean, null included, counts as false, so a
                // malformed event collapses the deep-think detail instead of opening it.
                val show = if (obj is Boolean) obj else false
                addon.showDeepThinkDetail(show)
            }

            EventType.NATIVE_SHOW_DEEP_RESEARCH_DETAIL -> {
                addon.showDeepResearchDetail()
            }

            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_PREVIEW -> {
                // The payload is read as a Pair of title and URL. A first element that is not a
                // String gives an empty title, so Pair(42, url) previews url with the title "".
                val obj = event.obj as Pair<*, *>?
                val title = obj?.first as? String ?: ""
                val url = obj?.second as? String
                // An empty or null URL ends handling here and still returns true, so the presenter
                // is never asked to preview without a target.
                if (url.isNullOrEmpty()) return true
                addon.showDeepResearchWebPreview(title, url)
            }

            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_COPY -> {
                // Copy and share both expect the URL itself as a String payload. Any other type
                // becomes null, and the next check skips it.
                val url = event.obj as? String
                if (url.isNullOrEmpty()) return true
                addon.copyDeepResearchUrl(url)
            }

            EventType.NATIVE_SHOW_DEEP_RESEARCH_CODE_SHARE -> {
                val url = event.obj as? String
                if (url.isNullOrEmpty()) return true
                addon.shareDeepResearchUrl(url)
            }

            else -> {
                TLogger.error(TAG, "handleEvent: unknown event type")
            }
        }
        return true
    }

    companion object {
        private const val TAG = "ShowDeepResearchDetailHandler"
    }
}
