/*
 * Turns the PPT card events into H5 URLs and opens them. handleEvent dispatches each of the three
 * actions to its own private builder and returns true in every case. Each builder first sends
 * guest users to login and stops. Otherwise it reads the message id from the card at position and
 * merges optional values from the fastjson JSONObject in event.obj into the query string, then
 * logs the URL. The generation page opens through routerNavigator, while the template switch and
 * preview pages open through openHalfWindow.
 */
package com.aliyun.tongyi.messagelist.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.router.RouterUtils

class NativeRouteAipptHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTE_PPT,
            EventType.NATIVE_ROUTE_PPT_TEMPLATE_SWITCH,
            EventType.NATIVE_ROUTE_PPT_TEMPLATE_PREVIEW,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int, event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        when(event.action) {
            EventType.NATIVE_ROUTE_PPT -> {
                handleRoutePPT(cardList, position, event, addon)
            }
            EventType.NATIVE_ROUTE_PPT_TEMPLATE_SWITCH -> {
                handleRoutePPTTemplateSwitch(cardList, position, event, addon)
            }
            EventType.NATIVE_ROUTE_PPT_TEMPLATE_PREVIEW -> {
                handleRoutePPTTemplatePreview(cardList, position, event, addon)
            }
            else -> {}
        }
        return true
    }

    private fun handleRoutePPT(
        cardList: List<BaseCardData>,
        position: Int, event: Event,
        addon: IMessageListPresenter
    ) {
        // Guest users get the login screen and no URL is built. The same guard opens each of the
        // other two builders.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }

        // Assumes that position is a valid index into cardList.
        val data = cardList.get(position)
        // Both ids are read as nullable strings. If one is missing, Kotlin string templating
        // writes the text "null" into its query value.
        val msgId = data.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = data.payloadParams[PayloadParamType.SESSION_ID.type] as String?

        var url = "${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-hybrid-next/aippt/fromQianwen" +
            "?msgId=${msgId}&sessionId=${sessionId}&hideNavBar=true&inFullScreen=1"

        var templateId: String? = null
        var fromTab: String? = null
        // A payload that is not a JSONObject is treated like an empty one. fastjson's getString
        // returns null for absent keys, so the checks below drop those keys.
        val json = event.obj as? JSONObject
        if (json != null) {
            templateId = json.getString("templateId")
            fromTab = json.getString("activeTab")
        }
        // templateId and activeTab are each appended with a separate makeQueryParameters call, and
        // only when they are non-empty.
        if (!templateId.isNullOrEmpty()) {
            val params = mapOf("templateId" to templateId)
            url = RouterUtils.makeQueryParameters(url, params)
        }
        if (!fromTab.isNullOrEmpty()) {
            val params = mapOf("activeTab" to fromTab)
            url = RouterUtils.makeQueryParameters(url, params)
        }
        TLogger.debug(TAG, "handleRoutePPT url: $url")

        addon.routerNavigator(url)
    }

    private fun handleRoutePPTTemplateSwitch(
        cardList: List<BaseCardData>,
        position: Int, event: Event,
        addon: IMessageListPresenter
    ) {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }

        val data = cardList.get(position)
        val msgId = data.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?

        var url = Constants.URL_PPT_SWITCH_TEMPLATE
        var templateId: String? = null
        var fromPage: String? = null
        val json = event.obj as? JSONObject
        if (json != null) {
            templateId = json.getString("templateId")
            fromPage = json.getString("fromPage")
        }
        // messageId is always sent, as an empty string when the card has none. templateId and
        // fromPage are added only when they are non-empty.
        val params = mutableMapOf<String, String>()
        params["messageId"] = msgId ?: ""
        if (!templateId.isNullOrEmpty()) {
            params["templateId"] = templateId
        }
        if (!fromPage.isNullOrEmpty()) {
            params["fromPage"] = fromPage
        }
        url = RouterUtils.makeQueryParameters(url, params)
        TLogger.debug(TAG, "handleRoutePPTTemplateSwitch url: $url")

        addon.openHalfWindow(url, 1.0f, 20f)
    }

    private fun handleRoutePPTTemplatePreview(
        cardList: List<BaseCardData>,
        position: Int, event: Event,
        addon: IMessageListPresenter
    ) {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }

        val data = cardList.get(position)
        val msgId = data.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?

        var url = Constants.URL_PPT_RECOMMEND
        var from: String? = null
        var fromPage: String? = null
        var templateId: String? = null

        val json = event.obj as? JSONObject
        if (json != null) {
            templateId = json.getString("templateId")
            from = json.getString("from")
            fromPage = json.getString("fromPage")
        }

        // Unlike the switch page, this page always gets both messageId and templateId, each
        // falling back to "". from and fromPage are added only when they are non-empty. For
        // example, a payload of {"templateId":"t1"} yields messageId, templateId=t1 and nothing
        // else.
        val params = mutableMapOf<String, String>()
        params["messageId"] = msgId ?: ""
        params["templateId"] = templateId ?: ""
        if (!from.isNullOrEmpty()) {
            params["from"] = from
        }
        if (!fromPage.isNullOrEmpty()) {
            params["fromPage"] = fromPage
        }
        url = RouterUtils.makeQueryParameters(url, params)
        TLogger.debug(TAG, "handleRoutePPTTemplatePreview url: $url")

        addon.openHalfWindow(url, 1.0f, 20f)
    }

    companion object {
        /**
         * Log tag for the debug URL traces in this handler.
         */
        const val TAG = "NativeRouteAipptHandler"
    }
}
