/*
 * Routes two knowledge-base events from the message list. One opens a knowledge base page by its
 * ID; the other opens a file detail URL carried directly in the event. handleEvent dispatches on
 * event.action to one private method per type. Both methods first send guest users to login
 * instead of navigating. Each event is reported as handled regardless of outcome.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.router.RouterH5Utils

/**
 * 跳转地址
 */
class NativeRouteKnowledgeHandler : IEndPointEventHandler<IMessageListPresenter> {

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
        // Only the two types listed in canHandleEvents are expected here; any other action does
        // nothing but still returns true.
        when(event.action){
            EventType.NATIVE_ROUTE_KNOWLEDGE_DETAIL -> {
                handleRouteKnowledgeDetail(cardList, position, event, addon)
            }
            EventType.NATIVE_ROUTE_KNOWLEDGE_FILE_DETAIL -> {
                handleRouteKnowledgeFileDetail(cardList, position, event, addon)
            }
            else -> {

            }
        }
        return true
    }


    /**
     * 知识库详情页
     */
    private fun handleRouteKnowledgeDetail(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        addon: IMessageListPresenter
    ) {
        // 判断是否是游客模式
        val isGuestMode = LoginManager.isGuestMode()
        // Guests get the login screen with true passed, and this click ends without navigation.
        if (isGuestMode){
            LoginManager.openHavanaLogin(true)
            return
        }
        // For the detail event the payload is a JSON object holding kb_id, unlike the file event,
        // whose payload is the URL string itself.
        val clickDataMap = event.obj as? JSONObject

        // knowledge 业务 关联的 知识库id
        val kbId = clickDataMap?.getString("kb_id")


        // 知识库跳转到H5页面
        if (kbId.isNullOrEmpty()){
            TLogger.debug(TAG, "handleRouteKnowledgeDetail kbId is null")
            return
        }
        // kbId is smart-cast to non-null here because the empty check above returned early.
        val finalUrl2 = RouterH5Utils.buildKnowledgeBaseUrl(kbId)
        TLogger.debug(TAG, "handleRouteKnowledgeDetail url: $finalUrl2")
        addon.routerNavigator(uri = finalUrl2)
    }


    /**
     * 知识库文件详情页
     */
    private fun handleRouteKnowledgeFileDetail(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        addon: IMessageListPresenter
    ) {
        // 判断是否是游客模式
        val isGuestMode = LoginManager.isGuestMode()
        if (isGuestMode){
            LoginManager.openHavanaLogin(true)
            return
        }
        // A payload that is not a String yields null, and navigation is then skipped.
        val finalUrl = event.obj as? String
        TLogger.debug(TAG, "handleRouteKnowledgeFileDetail url: $finalUrl")
        if (finalUrl.isNullOrEmpty()){
            return
        }
        addon.routerNavigator(finalUrl)
    }


    companion object {
        const val TAG = "NativeRouteKnowledgeHandler"
    }

}
