/*
 * Sends knowledge-base card events to pages through the presenter. canHandleEvents declares the
 * two event types, and handleEvent dispatches on event.action to one private method per type. Each
 * of those methods first sends guest users to the login page and stops there. The detail path
 * builds a URL from a "kb_id" field in a JSONObject payload, while the file-detail path uses a
 * String payload as the URL itself.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

/**
 * 原生跳转 知识库/知识库文件 事件
 */
class NativeRouteKnowledgeHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        const val TAG = "NativeRouteKnowledgeHandler"
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.NATIVE_ROUTE_KNOWLEDGE_DETAIL, EventType.NATIVE_ROUTE_KNOWLEDGE_FILE_DETAIL)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // An action outside the two declared types falls into the empty else branch, so nothing is
        // opened.
        when(event.action) {
            EventType.NATIVE_ROUTE_KNOWLEDGE_DETAIL -> {
                handleRouteKnowledgeDetail(cardList, position, event, addon)
            }
            EventType.NATIVE_ROUTE_KNOWLEDGE_FILE_DETAIL -> {
                handleRouteKnowledgeFileDetail(cardList, position, event, addon)
            }
            else -> {}
        }
        // Returns true for every action, including when a handler stopped early for guest mode or
        // an empty id.
        return true
    }

    private fun handleRouteKnowledgeDetail(
        cardList: List<BaseCardData>,
        eventPosition: Int,
        event: Event,
        addon: IMessageListPresenter
    ) {
        // A guest user gets the login page instead of the knowledge base, and this method does not
        // navigate afterwards.
        if (LoginManager.isGuestMode()){
            LoginManager.openHavanaLogin(true)
            return
        }

        // A payload that is not a JSONObject and a missing key both give null. For example, a
        // String payload ends at the empty check below.
        val kbId = (event.obj as? JSONObject)?.getString("kb_id")
        if (kbId.isNullOrEmpty()) {
            TLogger.debug(TAG, "handleRouteKnowledgeDetail kbId is null")
            return
        }
        val url = RouterH5Utils.buildKnowledgeBaseUrl(kbId)
        TLogger.debug(TAG, "handleRouteKnowledgeDetail url: $url")
        addon.routerNavigator(url)
    }

    private fun handleRouteKnowledgeFileDetail(
        cardList: List<BaseCardData>,
        eventPosition: Int,
        event: Event,
        addon: IMessageListPresenter
    ) {
        if (LoginManager.isGuestMode()){
            LoginManager.openHavanaLogin(true)
            return
        }
        
        // Unlike the detail path, nothing is parsed here: the payload must itself be the URL
        // string. Any other type gives null and returns without navigating.
        val url = (event.obj as? String)
        TLogger.debug(TAG, "handleRouteKnowledgeFileDetail url: $url")
        if (url.isNullOrEmpty()){
            return
        }
        addon.routerNavigator(url)
    }
}
