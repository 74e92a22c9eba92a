/*
 * Turns three PPT card events into navigation: a full-screen H5 page for the main PPT route, and a
 * half window for switching or previewing a template. Each path first sends guest users to login
 * and stops. Otherwise it reads ids from the payload params of the card at the given position and
 * optional fields from the event's JSON object, then builds a URL, logs it and hands it to the
 * presenter. handleEvent picks the path by event.action and reports true for every action.
 */
package com.aliyun.tongyi.mainchat.handler

import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.router.RouterUtils

class NativeRouteAipptHandler : IEndPointEventHandler<IMessageListPresenter> {

    companion object {
        const val TAG = "NativeRouteAipptHandler"
    }

    /**
     * These three actions are the only ones the when in handleEvent acts on; an action added here
     * without a matching branch there reaches the empty else and does nothing.
     */
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_ROUTE_PPT,
            EventType.NATIVE_ROUTE_PPT_TEMPLATE_SWITCH,
            EventType.NATIVE_ROUTE_PPT_TEMPLATE_PREVIEW,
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
        // True is returned whichever branch ran, including the guest-mode early return and the
        // empty else.
        return true
    }

    private fun handleRoutePPT(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        presenter: IMessageListPresenter
    ) {
        // 游客模式
        if (LoginManager.isGuestMode()) {
            // Guests get the login page instead of the PPT page.
            LoginManager.openHavanaLogin(true)
            // Returning here means no card is read and no URL is built for a guest.
            return
        }
        // No bounds check is made, so a position outside cardList throws here.
        val baseCardData = cardList[position]
        // A missing key gives null, while a value that is not a String makes the cast throw a
        // ClassCastException.
        val messageId = baseCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val sessionId = baseCardData.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        var url = "${DomainConst.BASE_H5_URL}/app/tongyi-fe/tongyi-hybrid-next/aippt/fromQianwen?msgId=$messageId&sessionId=$sessionId&hideNavBar=true&inFullScreen=1"
        // The safe cast gives null for a missing or non-JSONObject payload, so templateId and
        // activeTab are both null and neither is added.
        val obj = event.obj as? JSONObject
        val templateId = obj?.getString("templateId")
        val activeTab = obj?.getString("activeTab")

        // Each optional value is added by its own makeQueryParameters call on a URL that already
        // carries fixed parameters. For example, templateId "t1" with an empty activeTab adds only
        // templateId.
        if (!templateId.isNullOrEmpty()) {
            url = RouterUtils.makeQueryParameters(url, mapOf("templateId" to templateId))
        }
        if (!activeTab.isNullOrEmpty()) {
            url = RouterUtils.makeQueryParameters(url, mapOf("activeTab" to activeTab))
        }
        TLogger.debug(TAG, "handleRoutePPT url: $url")
        presenter.routerNavigator(url)
    }

    private fun handleRoutePPTTemplateSwitch(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        presenter: IMessageListPresenter
    ) {
        // 游客模式
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val baseCardData = cardList[position]
        val messageId = baseCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val routerUrl = Constants.URL_PPT_SWITCH_TEMPLATE
        val obj = event.obj as? JSONObject
        val templateId = obj?.getString("templateId")
        // messageId is always sent, as an empty string when the card has none. templateId and
        // fromPage are added only when non-empty.
        val params = mutableMapOf("messageId" to (messageId ?: ""))
        if (!templateId.isNullOrEmpty()) {
            params["templateId"] = templateId
        }
        val fromPage = obj?.getString("fromPage")
        if (!fromPage.isNullOrEmpty()) {
            params["fromPage"] = fromPage
        }
        val url = RouterUtils.makeQueryParameters(routerUrl, params)
        TLogger.debug(TAG, "handleRoutePPTTemplateSwitch url: $url")

        // The same openHalfWindow arguments, 1f and 20f, are used by the preview path.
        presenter.openHalfWindow(url, 1f, 20f)
    }

    /**
     * Unlike the switch path, preview always sends a templateId key, empty when absent, and can
     * also forward "from".
     */
    private fun handleRoutePPTTemplatePreview(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        presenter: IMessageListPresenter
    ) {
        // 游客模式
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val baseCardData = cardList[position]
        val messageId = baseCardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        val routerUrl = Constants.URL_PPT_RECOMMEND
        val obj = event.obj as? JSONObject
        val templateId = obj?.getString("templateId")

        val from = obj?.getString("from")
        val fromPage = obj?.getString("fromPage")

        val params = mutableMapOf("messageId" to (messageId ?: ""))
        // An absent templateId is sent as an empty value rather than being left out.
        params["templateId"] = templateId ?: ""
        if (!from.isNullOrEmpty()) {
            params["from"] = from
        }
        if (!fromPage.isNullOrEmpty()) {
            params["fromPage"] = fromPage
        }

        val url = RouterUtils.makeQueryParameters(routerUrl, params)
        TLogger.debug(TAG, "handleRoutePPTTemplatePreview url: $url")

        presenter.openHalfWindow(url, 1f, 20f)
    }
}
