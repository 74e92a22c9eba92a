/*
 * Routes taps on travel cards in chat markdown: every public entry point first runs a forced login
 * check through the message's page context, and its callback hands the result to a private handler
 * that does nothing unless the check succeeded. Each handler then does one of three things. It may
 * open a URL taken from the card data, or open AI chat with a query read from the card's
 * implicitParams. Otherwise it caches the card JSON under the message requestId and opens a web
 * dialog list page keyed by that id. The remote flag read by isA2aEnabled picks the branch, and
 * detail paths may pass through FliggyCardHelper.checkCardAuth first. The object keeps no mutable
 * state, only constants.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.util.Log
import com.alibaba.fastjson.JSON
import com.bririlin.skbase.SKModule
import com.uc.sdk.cms.CMSService
import com.uc.util.base.net.URLUtil
import com.alrivik.chat.qk_export.delegate.ChatAppHostDelegate
import com.alrivik.chat.qk_export.delegate.ChatWebDelegate
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardItemData
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyHotelCardItemData
import com.alrivik.chat_native.login.ChatLoginCheckHandle
import org.json.JSONObject
import java.net.URLEncoder

object FliggyCardClickHelper {
    private const val TAG = "FliggyCardClickHelper"

    /**
     * Path joined onto BaseHost() by openMoreDialog; it already carries a query string, so the
     * type, app_state_id, card_id and dialogParams parameters are appended after these fixed ones.
     */
    private const val FLIGGY_LIST_PATH = "/185c88ef/fliggy-list?hideNavBar=true&inFullScreen=1&qwcontainer=qk&webCompassApp=true&uc_biz_str=OPT%3AIMMERSIVE%401"

    /**
     * The cache write happens before the dialog opens, and both use the same requestId: it is the
     * cache key and also the app_state_id parameter of the dialog URL.
     */
    private fun handleFlightListAction(handler: QuarkCustomBlockHandler, json: JSONObject, cardType: String, customCardId: String, isLoggedIn: Boolean) {
        if (!isLoggedIn) return

        val appStateId = handler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        cacheChatMessage(appStateId, json, handler.getMessageViewModel())
        openMoreDialog(cardType, appStateId, customCardId)
    }

    /**
     * isLoggedIn is the flag the caller passed in; loginSuccess is the result of the forced login
     * check. With A2A on and a non-empty query in implicitParams, AI chat opens and the card flow
     * stops. A null or empty query, or A2A off, both end in handleFlightCard.
     */
    private fun handleFlightCardAfterLogin(itemData: FliggyFlightTrainCardItemData, isLoggedIn: Boolean, customCardId: String, cardType: String, loginSuccess: Boolean) {
        if (!loginSuccess) return

        if (isA2aEnabled()) {
            val query = extractQuery(itemData.implicitParams)
            if (query != null && query.length != 0) {
                openAiChatWithQuery(query, itemData.implicitParams)
                return
            }

            handleFlightCard(isLoggedIn, customCardId, itemData, cardType)
            return
        }

        handleFlightCard(isLoggedIn, customCardId, itemData, cardType)
    }

    /**
     * Same as handleFlightCardAfterLogin but without the AI chat shortcut, so a detail tap always
     * reaches handleFlightCard.
     */
    private fun continueFlightCardClick(isLoggedIn: Boolean, customCardId: String, itemData: FliggyFlightTrainCardItemData, cardType: String, loginSuccess: Boolean) {
        if (!loginSuccess) return

        handleFlightCard(isLoggedIn, customCardId, itemData, cardType)
    }

    /**
     * runCatching turns the JSONException that org.json getters throw on a missing key into null.
     * For example, {"list":[]} fails takeIf, giving null and falling back to the cached-message
     * dialog, as does a first item with no navigateInfo.
     */
    private fun handleFlightMoreClick(handler: QuarkCustomBlockHandler, json: JSONObject, cardType: String, customCardId: String, isLoggedIn: Boolean) {
        if (!isLoggedIn) return

        val listUrl = runCatching {
            json.getJSONArray("list")
                ?.takeIf { it.length() > 0 }
                ?.getJSONObject(0)
                ?.getJSONObject("navigateInfo")
                ?.getString("qwenJumpListingUrl")
        }.getOrNull()

        if (isA2aEnabled() && listUrl != null && listUrl.length != 0) {
            ChatWebDelegate.getWebService().openUrl(listUrl)
        } else {
            val appStateId = handler.getMessageViewModel().getChatMessage().qcChatQA.requestId
            cacheChatMessage(appStateId, json, handler.getMessageViewModel())
            openMoreDialog(cardType, appStateId, customCardId)
        }
    }

    /**
     * Builds a two-level URL. The inner page URL gets type, app_state_id, card_id (only when
     * non-null and non-empty) and a URL-encoded dialogParams JSON with height_pct 0.75, loading
     * and timing off, and animation on. That inner URL is put into {"url": ...}, slashes are
     * unescaped, and the result is URL-encoded as qk_params of the webdialog container URL.
     */
    private fun openMoreDialog(type: String, appStateId: String, cardId: String? = null) {
        var url = URLUtil.addParamsToUrl(BaseHost() + FLIGGY_LIST_PATH, "type", URLEncoder.encode(type, "UTF-8"))
        url = URLUtil.addParamsToUrl(url, "app_state_id", URLEncoder.encode(appStateId, "UTF-8"))
        if (cardId != null && cardId.length != 0) url = URLUtil.addParamsToUrl(url, "card_id", URLEncoder.encode(cardId, "UTF-8"))
        val dialogParamJson = JSONObject()
        dialogParamJson.put("product", "qwen")
        dialogParamJson.put("biz_entry", type)
        dialogParamJson.put("height_pct", 0.75)
        dialogParamJson.put("show_loading", 0)
        dialogParamJson.put("show_timing", 0)
        dialogParamJson.put("show_animation", 1)
        url = URLUtil.addParamsToUrl(url, "dialogParams", URLEncoder.encode(dialogParamJson.toString(), "UTF-8"))
        val qkParamsJson = JSONObject()
        qkParamsJson.put("url", url)
        // JSONObject escapes slashes; undo that for the embedded URL
        val qkParams = qkParamsJson.toString().replace("\\/", "/")
        val outerUrl = URLUtil.addParamsToUrl("http://www.app-host.example?qk_biz=web_container&qk_module=webdialog", "qk_params", URLEncoder.encode(qkParams, "UTF-8"))
        ChatWebDelegate.getWebService().openUrl(outerUrl)
    }

    /**
     * Sends {"query": query, "query_info": {"ai_tool_scene": "fliggy_a2a", "direct_send": true,
     * "bizData": bizData}} encoded as qk_params. org.json put with a null value removes the key,
     * so a null bizData leaves bizData out of query_info.
     */
    private fun openAiChatWithQuery(query: String, bizData: String?) {
        val json = JSONObject()
        json.put("query", query)
        val queryInfo = JSONObject()
        queryInfo.put("ai_tool_scene", "fliggy_a2a")
        queryInfo.put("direct_send", true)
        queryInfo.put("bizData", bizData)
        json.put("query_info", queryInfo)
        val url = "http://u.chat-host.example?qk_biz=ai_qwen&qk_module=home&qk_params=" + URLEncoder.encode(json.toString(), "UTF-8")
        ChatWebDelegate.getWebService().openUrl(url)
    }

    /**
     * reqId is the cache key, while the "reqId" field is read again from the view model. Every
     * caller passes that same view model's requestId, so the two match. The other fields come from
     * the view model's chat info.
     */
    private fun cacheChatMessage(reqId: String, content: JSONObject, viewModel: MarkDownMessageViewModel) {
        val message = JSONObject()
        message.put("reqId", viewModel.getChatMessage().qcChatQA.requestId)
        message.put("content", content)
        message.put("biz_id", viewModel.getChatInfo().getBizInfo().getBizId())
        message.put("page_id", viewModel.getChatInfo().getPageId())
        message.put("topic_id", viewModel.getChatInfo().getTopicId())
        message.put("chat_session_id", viewModel.getChatInfo().getChatSessionId())
        SKModule.getInstance().getAIChatService().updateMsgToAppCache(reqId, message)
    }

    /**
     * Only the setting value "1" selects the pre-p host. Any other value, including the "0" given
     * as the second argument, selects the p host.
     */
    private fun BaseHost(): String {
        val env = ChatAppHostDelegate.getHostService().getSettingModelString("develop_ai_chat_request_env", "0")
        return if (env == "1") "https://pre-p.chat-host.example" else "https://p.chat-host.example"
    }

    /**
     * Any exception from parsing or reading, such as a null or malformed implicitParams, is logged
     * and becomes null. A missing "query" key also yields null. Callers treat null and empty the
     * same way.
     */
    private fun extractQuery(implicitParams: String?): String? {
        return try {
            JSON.parseObject(implicitParams).getString("query")
        } catch (errorMessage: Exception) {
            Log.e(TAG, "getQueryFromImplicitParams error:$errorMessage")
            null
        }
    }

    /**
     * Same wrapping as openMoreDialog, but it starts from a given URL and adds only type and
     * dialogParams. A null or empty url returns null, so the callers' fallback chains end with
     * nothing to open.
     */
    fun buildWebDialogUrl(url: String?, type: String): String? {
        if (url == null || url.length == 0) return null
        var typedUrl = URLUtil.addParamsToUrl(url, "type", URLEncoder.encode(type, "UTF-8"))
        val dialogParamJson = JSONObject()
        dialogParamJson.put("product", "qwen")
        dialogParamJson.put("biz_entry", type)
        dialogParamJson.put("height_pct", 0.75)
        dialogParamJson.put("show_loading", 0)
        dialogParamJson.put("show_timing", 0)
        dialogParamJson.put("show_animation", 1)
        typedUrl = URLUtil.addParamsToUrl(typedUrl, "dialogParams", URLEncoder.encode(dialogParamJson.toString(), "UTF-8"))
        val qkParamsJson = JSONObject()
        qkParamsJson.put("url", typedUrl)
        // JSONObject escapes slashes; undo that for the embedded URL
        val qkParams = qkParamsJson.toString().replace("\\/", "/")
        val clickLayerUrl = URLUtil.addParamsToUrl("http://www.app-host.example?qk_biz=web_container&qk_module=webdialog", "qk_params", URLEncoder.encode(qkParams, "UTF-8"))
        return clickLayerUrl
    }

    /**
     * Read from CMS on each call and never cached, so one click that checks the flag more than
     * once can see different values if the config changes in between.
     */
    fun isA2aEnabled(): Boolean {
        return "1" == CMSService.getInstance().getParamConfig("fliggy_mcp_action_enable_a2a", "1")
    }

    /**
     * loggedIn is the caller's flag, not the login check result. True routes through
     * checkCardAuth. False opens the jump URL at once with no card auth check.
     */
    private fun handleFlightCard(loggedIn: Boolean, customCardId: String, itemData: FliggyFlightTrainCardItemData, cardType: String) {
        if (loggedIn) {
            FliggyCardHelper.checkCardAuth(customCardId) { onFlightCardVerified(itemData, cardType, it) }
        } else {
            openFlightJumpUrl(itemData, cardType)
        }
    }

    /**
     * The boolean is the result delivered by checkCardAuth; false opens nothing.
     */
    private fun onFlightCardVerified(itemData: FliggyFlightTrainCardItemData, cardType: String, isLoggedIn: Boolean) {
        if (isLoggedIn) openFlightJumpUrl(itemData, cardType)
    }

    /**
     * With A2A on, a non-empty navigateInfo.qwenJumpOtaUrl wins. Otherwise jumpUrl is wrapped as a
     * web dialog, and if both are missing nothing opens. With A2A off the raw jumpUrl is opened,
     * and only a null jumpUrl stops it.
     */
    private fun openFlightJumpUrl(itemData: FliggyFlightTrainCardItemData, cardType: String) {
        if (isA2aEnabled()) {
            val otaUrl = itemData.navigateInfo?.qwenJumpOtaUrl?.takeIf { it.length > 0 }
                ?: buildWebDialogUrl(itemData.jumpUrl, cardType)

            if (otaUrl != null && otaUrl.length != 0) {
                ChatWebDelegate.getWebService().openUrl(otaUrl)
            }
        } else {
            val webService = ChatWebDelegate.getWebService()
            val jumpUrl = itemData.jumpUrl ?: return
            webService.openUrl(jumpUrl)
        }
    }

    /**
     * With A2A on, a query opens AI chat; without one, checkCardAuth runs and then the detail
     * layer opens. With A2A off, detailUrl opens directly with no card auth check.
     */
    private fun handleHotelCardAfterLogin(itemData: FliggyHotelCardItemData, customCardId: String, cardType: String, isLoggedIn: Boolean) {
        if (isLoggedIn) {
            if (isA2aEnabled()) {
                val query = extractQuery(itemData.implicitParams)
                if (query != null && query.length != 0) {
                    openAiChatWithQuery(query, itemData.implicitParams)
                } else {
                    FliggyCardHelper.checkCardAuth(customCardId) { openHotelDetailLayer(itemData, cardType, it) }
                }
            } else {
                val webService = ChatWebDelegate.getWebService()
                val detailUrl = itemData.detailUrl ?: return
                webService.openUrl(detailUrl)
            }
        }
    }

    /**
     * A non-empty jumpDetailLayerUrl is preferred. Otherwise detailUrl is wrapped by
     * buildWebDialogUrl, and a null result opens nothing.
     */
    private fun openHotelDetailLayer(itemData: FliggyHotelCardItemData, cardType: String, isLoggedIn: Boolean) {
        if (isLoggedIn) {
            val detailLayerUrl = itemData.jumpDetailLayerUrl?.takeIf { it.length > 0 }
                ?: buildWebDialogUrl(itemData.detailUrl, cardType)
            if (detailLayerUrl != null && detailLayerUrl.length != 0) {
                ChatWebDelegate.getWebService().openUrl(detailLayerUrl)
            }
        }
    }

    /**
     * Unlike handleHotelCardAfterLogin, checkCardAuth always runs first here, whatever the A2A
     * flag.
     */
    private fun onHotelCardClick(customCardId: String, itemData: FliggyHotelCardItemData, cardType: String, isLoggedIn: Boolean) {
        if (isLoggedIn) {
            FliggyCardHelper.checkCardAuth(customCardId) { handleHotelDetailClick(itemData, cardType, it) }
        }
    }

    /**
     * The flag is read only after auth passes. With A2A on it follows the same URL preference as
     * openHotelDetailLayer; with A2A off the raw detailUrl opens and a null one is skipped.
     */
    private fun handleHotelDetailClick(itemData: FliggyHotelCardItemData, cardType: String, isLoggedIn: Boolean) {
        if (!isLoggedIn) return

        if (isA2aEnabled()) {
            val detailLayerUrl = itemData.jumpDetailLayerUrl?.takeIf { it.length > 0 }
                ?: buildWebDialogUrl(itemData.detailUrl, cardType)
            if (detailLayerUrl != null && detailLayerUrl.length != 0) {
                ChatWebDelegate.getWebService().openUrl(detailLayerUrl)
            }
        } else {
            val webService = ChatWebDelegate.getWebService()
            val detailUrl = itemData.detailUrl ?: return
            webService.openUrl(detailUrl)
        }
    }

    /**
     * Hotel list URL is read straight from list[0].moreHotelListUrl, with no navigateInfo level
     * unlike the flight path. Any failure falls back to caching the card JSON and opening the list
     * dialog.
     */
    private fun handleHotelMoreClick(handler: QuarkCustomBlockHandler, json: JSONObject, cardType: String, customCardId: String, isLoggedIn: Boolean) {
        if (!isLoggedIn) return

        val listUrl = runCatching {
            json.getJSONArray("list")
                ?.takeIf { it.length() > 0 }
                ?.getJSONObject(0)
                ?.getString("moreHotelListUrl")
        }.getOrNull()

        if (isA2aEnabled() && listUrl != null && listUrl.length != 0) {
            ChatWebDelegate.getWebService().openUrl(listUrl)
        } else {
            val appStateId = handler.getMessageViewModel().getChatMessage().qcChatQA.requestId
            cacheChatMessage(appStateId, json, handler.getMessageViewModel())
            openMoreDialog(cardType, appStateId, customCardId)
        }
    }

    /**
     * Public entry for a flight or train item tap. The isLoggedIn argument travels unchanged to
     * handleFlightCard and is separate from the login check result passed as it.
     */
    fun onFlightCardClick(isLoggedIn: Boolean, quarkCustomBlockHandler: QuarkCustomBlockHandler, customCardId: String, itemData: FliggyFlightTrainCardItemData, cardType: String) {
        quarkCustomBlockHandler.getMessageViewModel().getPageContext().getLoginVModel().checkLogin(ChatLoginCheckHandle.ForcedCheck) {
            handleFlightCardAfterLogin(itemData, isLoggedIn, customCardId, cardType, it)
        }
    }

    /**
     * Detail tap: same login gate, but it skips the AI chat query path.
     */
    fun onFlightCardDetailClick(isLoggedIn: Boolean, quarkCustomBlockHandler: QuarkCustomBlockHandler, customCardId: String, itemData: FliggyFlightTrainCardItemData, cardType: String) {
        quarkCustomBlockHandler.getMessageViewModel().getPageContext().getLoginVModel().checkLogin(ChatLoginCheckHandle.ForcedCheck) {
            continueFlightCardClick(isLoggedIn, customCardId, itemData, cardType, it)
        }
    }

    /**
     * Needs only a successful login check, then always caches the card JSON and opens the list
     * dialog, with no A2A URL shortcut.
     */
    fun onFlightListClick(quarkCustomBlockHandler: QuarkCustomBlockHandler, customCardId: String, data: JSONObject, cardType: String) {
        quarkCustomBlockHandler.getMessageViewModel().getPageContext().getLoginVModel().checkLogin(ChatLoginCheckHandle.ForcedCheck) {
            handleFlightListAction(quarkCustomBlockHandler, data, cardType, customCardId, it)
        }
    }

    fun onFlightMoreClick(quarkCustomBlockHandler: QuarkCustomBlockHandler, customCardId: String, data: JSONObject, cardType: String) {
        quarkCustomBlockHandler.getMessageViewModel().getPageContext().getLoginVModel().checkLogin(ChatLoginCheckHandle.ForcedCheck) {
            handleFlightMoreClick(quarkCustomBlockHandler, data, cardType, customCardId, it)
        }
    }

    /**
     * Hotel item tap: the login result decides between AI chat, auth then detail layer, or the raw
     * detail URL.
     */
    fun onHotelItemClick(quarkCustomBlockHandler: QuarkCustomBlockHandler, customCardId: String, data: FliggyHotelCardItemData, cardType: String) {
        quarkCustomBlockHandler.getMessageViewModel().getPageContext().getLoginVModel().checkLogin(ChatLoginCheckHandle.ForcedCheck) {
            handleHotelCardAfterLogin(data, customCardId, cardType, it)
        }
    }

    /**
     * Hotel detail tap: after login, card auth always runs before any URL opens.
     */
    fun onHotelDetailClick(quarkCustomBlockHandler: QuarkCustomBlockHandler, customCardId: String, data: FliggyHotelCardItemData, cardType: String) {
        quarkCustomBlockHandler.getMessageViewModel().getPageContext().getLoginVModel().checkLogin(ChatLoginCheckHandle.ForcedCheck) {
            onHotelCardClick(customCardId, data, cardType, it)
        }
    }

    /**
     * Hotel more tap: after login, a non-empty list URL opens directly when A2A is on; otherwise
     * the list dialog opens.
     */
    fun onHotelMoreClick(quarkCustomBlockHandler: QuarkCustomBlockHandler, customCardId: String, data: JSONObject, cardType: String) {
        quarkCustomBlockHandler.getMessageViewModel().getPageContext().getLoginVModel().checkLogin(ChatLoginCheckHandle.ForcedCheck) {
            handleHotelMoreClick(quarkCustomBlockHandler, data, cardType, customCardId, it)
        }
    }
}
