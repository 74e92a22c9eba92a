/*
 * Base chat fragment that drives a web chat page, either a plain TYWebView or the top page of a
 * PHA fragment. Native actions become named JS events through postJSEvent, which pushes (name,
 * data) pairs into a replaying shared flow. When the page is not ready, postJSEvent reports the
 * failed event and, for a send-message event, re-runs PHA initialisation. The session id is read
 * by evaluating JavaScript in the page, and report waits for that result before it logs a click
 * event with the agent fields. Most open members are empty hooks for subclasses.
 */
package com.aliyun.tongyi.chatcard

import android.taobao.windvane.webview.IWVWebView
import android.view.View
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.aem.AEM
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.tts.enums.EnumChatTTSStopSource
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B: ViewBinding> : TYHybridChatBaseSupportCameraFragment<VB, B>() {
    companion object {
        protected const val TAG = "TYHybridChatBaseFragment"

        /**
         * Only these events trigger initPHA(true) when posting fails.
         */
        private val NEED_RELOAD_CHAT_EVENT_SET = setOf(
            "TYChatEvent.onSendMsg"
        )

        @JvmStatic
        fun callJsApi(wvWebView: IWVWebView,
                      jsApi: String, callback: (String) -> Unit) {
            // The result arrives as a JSON-encoded string, so a string value keeps its quotes.
            wvWebView.evaluateJavascript(jsApi) {
                TLogger.info(TAG, "$jsApi $it")
                callback.invoke(it)
            }
        }
    }

    enum class UploadingWarnFrom {
        KEYBOARD, VOICE
    }

    enum class UploadingWarnReason {
        FILE, IMAGE, VIDEO
    }
    fun callCurrentSessionId(callback: ((String) -> Unit)? = null) {
        // Without a web view nothing is evaluated and the callback never runs, so report then logs
        // nothing.
        requireWebView()?.apply {
            callJsApi(this, "window.QianWenPluginMethods.getCurrentSessionId()") {
                // Strips quotes from the stored id, e.g. "\"abc\"" becomes abc, while the callback
                // below still receives the raw quoted result.
                mCurrentSessionId = it.replace("\"", "")
                callback?.invoke(it)
            }
        }
    }

    /**
     * Stays null until the first lookup; resetCurrentSessionId sets it to an empty string, not
     * null.
     */
    private var mCurrentSessionId : String? = null
    open fun getCurrentSessionId(): String? = mCurrentSessionId

    fun resetCurrentSessionId() {
        mCurrentSessionId = ""
    }



    protected open fun sendStopAnswer(data: JSONObject, stopTTSSource: EnumChatTTSStopSource) {
        postJSEvent("TYChatEvent.onStopAnswer", data.toJSONString())
    }

    protected open fun scroll2Bottom() {
        postJSEvent("TYChatEvent.scrollToBottom", "")
    }

    private fun pageSizeChange() {
        postJSEvent("TYChatEvent.onPageSizeChange", "")
    }

    protected open fun sendInputExt(type: String, keys: HashMap<String, String>?) {
        val param = JSONObject()
        param["type"] = type
        // Entries are written after "type", so a key named "type" in keys overwrites the type
        // argument.
        keys?.entries?.forEach { (key ,value)->
            param[key] = value
        }
        TLogger.debug(TAG, "sendInputExt param: ${param.toJSONString()} ")
        postJSEvent("TYChatEvent.onClickInputFuncBtn", param.toJSONString())
    }

    private fun sendExitVideoChat(voiceAgentResultBean: VoiceAgentResultBean?, videoAgentId: String? = "") {
        val param = JSONObject()
        param["value"] = JSON.toJSON(voiceAgentResultBean)
        // agentId is added only when it is neither null nor empty.
        videoAgentId?.takeIf { it.isNotEmpty() }?.also {
            param["agentId"] = it
        }

        postJSEvent("TYChatEvent.onExitVideoChat", param.toJSONString())
    }

    /**
     * Keeps the six most recent pairs for replay to later subscribers; with DROP_OLDEST, tryEmit
     * drops the oldest entry instead of failing when full.
     */
    private val jsSharedFlow =
        MutableSharedFlow<Pair<String, String>>(
            replay = 6,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * Volatile so that reads in postJSEvent see writes made on other threads.
     */
    @Volatile private var _isPageReady = false
    @Volatile private var _isPhaInitialized = false
    private var webView: TYWebView? = null
    private var phaFragment : TYPHAFragment? = null

    // Uses the PHA top page's web view when a PHA fragment is present, otherwise the plain web view
    protected fun requireWebView() : IWVWebView? {
        val webview: IWVWebView? = if (phaFragment == null)  {
            this.webView
        } else {
            // The safe cast yields null when the top page view is not a TYPHAWVUCWebView, which is
            // then logged below.
            phaFragment?.appController?.getTopPageView()?.view as? TYPHAWVUCWebView
        }
        if (webview == null) {
            TLogger.error(TAG, "${agentId} ${agentType} requireWebView webview is null")
        }
        return webview
    }

    /**
     * Debug is on if the "debug" argument is the boolean true or the string "true".
     */
    open fun isDebug() = (arguments?.getBoolean("debug", false) ?: false) || (arguments?.getString(
        "debug") == "true")


    private inner class ReportCallback(val map : Map<String, String>, val fragment: TYHybridChatBaseFragment<VB, B>, val viewName : String) : (String) -> Unit {
        override fun invoke(sessionId: String) {
            // Copies the map so the caller's map is not modified when fields are added.
            val lMap = map.toMutableMap()
            // The value is the raw result passed on by callCurrentSessionId, not the stripped
            // stored id.
            lMap["sessionId"] = sessionId
            fragment.agentType.also { lMap["agentType"] = it }
            fragment.agentId.also { lMap["agentId"] = it }
            fragment.planId.also { lMap["planId"] = it }
            fragment.agentVersion.also { lMap["agentVersion"] = it }
            // Stored as the string "true" or "false".
            fragment.isMainChat().also { lMap["isMainPage"] = it.toString() }
            EventLogHelper.log(viewName, EventLogHelper.OPERATION_CLICK, lMap)
        }
    }

    fun report(viewName: String, params: Map<String, String>? = null) {
        // A null params map is logged as an empty map plus the added fields.
        callCurrentSessionId(ReportCallback(params ?: mapOf(), this, viewName))
    }

    open fun postJSEvent(eventName: String, eventData: String) {
        // Report undeliverable events and reload PHA for the events that need it
        if (!(jsSharedFlow.tryEmit(Pair(eventName, eventData))) || !_isPageReady) {
            AEM.sendEvent("js_event_post_failed", mapOf(
                "c1" to eventName,
                "c2" to eventData,
                "c3" to _isPageReady.toString()
            ))

            TLogger.error(TAG, "postJSEvent# $eventName:$eventData, not ready $_isPageReady")
            // Reloading only happens once PHA has been initialised, so events before that are just
            // reported.
            if (_isPhaInitialized && eventName in NEED_RELOAD_CHAT_EVENT_SET) {
                initPHA(true)
            }
        }
    }

    open fun showBusyPage() {
        // Inside ConversationActivity the input view is left visible.
        if (activity is ConversationActivity) {
            return
        }
        // The visibility change is posted to the UI thread, so callers need not be on it.
        activity?.runOnUiThread {
            tyInputView.visibility = View.GONE
        }
    }

    open fun closeBusyPage() {
        activity?.runOnUiThread {
            tyInputView.visibility = View.VISIBLE
        }
    }

    override fun initData() {
    }

    fun retryPhaManifest() {
        // Does nothing when no PHA fragment is attached.
        phaFragment?.retryPhaManifest()
    }

    //获取聊天界面通过PHA加载的url
    open fun getPhaUrl(): String {
        // Empty by default; subclasses supply the chat page URL.
        return ""
    }

    protected open fun changeAgentBgImage(imageUrls: List<String>?, animationTime: Int?) {

    }

    protected open fun adjustInputViewBgMask(@Suppress("UNUSED_PARAMETER") marginBottom: Int, keyboardShow: Boolean) {

    }

    open fun isMainChat(): Boolean {
        return false
    }

    open fun getMediaRecommendPrompt(
        tyipte: TYInputPromptTypeEnum,
        url: String
    ) {

    }


    open fun replacePhaUrlIfNeed(url: String): String {
        // By default the URL is returned unchanged.
        return url
    }

    protected open fun updateHistoryButtonSelected(isSelected: Boolean?) {
        // to override
    }

    protected open fun updateNavBarHidden(hidden: Boolean) {
        // to override
    }

    protected open fun updateNavBarButtonsHidden(hiddenOrNull: Boolean?) {
        // to override
    }

    open fun handleWhenBottomPanelExpand(isExpand: Boolean) {

    }

    open fun initHeader() {}
    open fun initStatusBar(){}

    open fun isDark(): Boolean {
       return false
    }
    //更新主题
    open fun configGlobalTheme(global: Global?) {}
    /**
     * 配置导航区配置
     * @param navBar 导航栏配置数据
     */
    open fun configNavBar(navBar: NavBar?) {}
    open fun clickTranscribe(): Boolean {
        // Default result is true.
        return true
    }

    protected open fun onClickChitChat() {
    }

    open fun checkShowFastAlbumView(): Boolean {
        return false
    }
}
