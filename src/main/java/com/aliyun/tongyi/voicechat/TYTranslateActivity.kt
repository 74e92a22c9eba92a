/*
 * Hosts a translation page and connects it to the voice conversation engine run by
 * AbstractVoiceChatActivity. initView either loads a plain debug web view or embeds a PHA fragment
 * whose manifest URL carries the launch bean's type. Engine callbacks for volume, playback, dialog
 * state, connection and conversation events become named JS events with small JSON payloads, and
 * every one is handed to WebStickyEventHelper rather than to a web view directly. In the other
 * direction, page message events start, stop or cancel recording, update messages, interrupt
 * speech or announce page readiness. The isNetworkError and isErrorSDK flags decide when
 * reconnects happen and when actions are refused.
 */
package com.aliyun.tongyi.voicechat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.taobao.windvane.webview.IWVWebView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.ty.conv.ConvConstants
import com.alibaba.ty.conv.ConvConstants.ConnectionState
import com.alibaba.ty.conv.ConvEvent
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.WebStickyEventHelper
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView
import com.aliyun.tongyi.databinding.ActivityTranslateBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.render.INativeRendererType.ConversationState
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.utils.ThreadPoolUtil
import com.aliyun.tongyi.voicechat.viewmodel.TYTranslateViewModel
import com.aliyun.tongyi.voicechat2.AudioPlayer.PlayState
import com.aliyun.tongyi.voicechat2.MainRecorder.RecordState
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.taobao.pha.core.ui.fragment.AppFragment
import kotlin.jvm.JvmStatic

class TYTranslateActivity : AbstractVoiceChatActivity<ActivityTranslateBinding, TYTranslateViewModel>() {
    private val TAG = "TYTranslateActivity"

    private var isMobileFlow = false
    /**
     * Set only by initPHA; while it is null, requireWebView falls back to the debug webView.
     */
    private var phaFragment: TYPHAFragment ?= null
    /**
     * Looked up lazily so the search runs after the binding has been inflated.
     */
    private val phaAppContainer by lazy {
        binding.root.findViewById<FrameLayout>(R.id.pha_app_container)
    }
    /**
     * Receives every outgoing JS event; its onCreate and onDestroy follow the activity's, and it
     * is given the page's web view once the page reports ready.
     */
    private val webStickyEventHelper: WebStickyEventHelper = WebStickyEventHelper()

    companion object {
        const val KEY_TRANSLATE_DEBUG = "translate_debug"
        const val KEY_TRANSLATE_DEBUG_URL = "translate_debug_url"
        /**
         * 通过activity拉起翻译页面
         */
        @JvmStatic
        fun launchTranslate(activity: Activity, agentParamBean: VoiceAgentParamBean) {
            val intent: Intent = Intent(activity, TYTranslateActivity::class.java)
            TLogger.debug("TYTranslateActivity", "launchVideoChatParam:" + agentParamBean)
            intent.putExtra("AgentParamKey", agentParamBean)
            activity.startActivity(intent)
        }
    }

    /**
     * Only created in the debug branch of initView; otherwise it stays null.
     */
    protected var webView: TYWebView? = null

    fun isDebug(): Boolean {
        // The stored debug flag is read but debug mode stays disabled
        SharedPreferencesUtils.getBoolean(KEY_TRANSLATE_DEBUG)
        return false
    }

    override fun initView() {
        if (isDebug()) {
            webView = TYWebView(this@TYTranslateActivity)
            val url = SharedPreferencesUtils.getString(KEY_TRANSLATE_DEBUG_URL)
            // The debug page fills the container.
            phaAppContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            webView?.setBackgroundColor(Color.TRANSPARENT)
            webView?.loadUrl(url)
        } else {
            initPHA()
        }
    }

    private fun initPHA(){
        var agentParamBean: VoiceAgentParamBean? = null
        // API 33 and above use the typed overload; older versions use the untyped call, where the
        // safe cast yields null for a missing or mismatched extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            agentParamBean = this.intent.getSerializableExtra("AgentParamKey", VoiceAgentParamBean::class.java)
        } else {
            agentParamBean = this.intent.getSerializableExtra("AgentParamKey") as? VoiceAgentParamBean
        }

        var url = Constants.URL_TRANSLATE
        // A null bean or an empty type leaves the base translate URL unchanged.
        if (agentParamBean != null && agentParamBean.type.isNotEmpty()){
            //增加type字段
            url += "&type=${agentParamBean.type}"
        }
        this.phaFragment = TYPHAFragment()
        val arguments = Bundle()
        arguments.putString("manifestUrl", url)
        // uptimeMillis is used, so the timestamp counts time since boot and is not wall-clock
        // time.
        arguments.putLong("pha_timestamp", SystemClock.uptimeMillis())
        arguments.putBoolean("need_update_page_name", false)
        arguments.putString("page_name", "Qwen-App-Page-AgentHome")
        phaFragment?.arguments = arguments
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, instead of throwing.
        supportFragmentManager.beginTransaction().replace(R.id.pha_app_container, phaFragment!!, AppFragment::class.java.name).commitAllowingStateLoss()
    }

    override fun initData() {
        // Recording is started and stopped by the page's record events in onMessageEvent rather
        // than automatically.
        enableAutoRecord = false
    }

    override fun observeData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarTool.initStatusBarStyle(this, false)

        webStickyEventHelper.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        webStickyEventHelper.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The first resume only clears isFirstResume; later returns from background reconnect,
        // unless a network error is already flagged.
        if (!isFirstResume && !isNetworkError) {
            reConnectReason = "background_to_foreground"
            reConnect(true,false )
        }
        isFirstResume = false
    }

    override fun usedRTC(): Boolean {
        return false
    }

    override fun getRecordFormat(): String {
        return "pcm"
    }

    override fun needTextDetail(): Boolean {
        return true
    }

    override fun getMaxReconnectCount(): Int {
        // Allows 180 reconnect attempts.
        return 3 * 60
    }

    override fun getChatDurationText(): TextView? {
        return null
    }

    override fun getChatMode(): String {
        return "push2talk"
    }

    override fun onPlaySoundLevel(level: Int) {
        // A level of 42 is sent as {"volume":42}.
        postJSEvent(requireWebView(), "TYVoiceChatEvent.onSpeechVolumeChange", "{\"volume\":$level}")
    }

    override fun onPlayStateChanged(state: PlayState?) {
        // A null state or any state other than idle and playing sends {"state":""} to the page.
        val value = when (state) {
            PlayState.idle -> "stop"
            PlayState.playing -> "start"
            else -> ""
        }
        postJSEvent(requireWebView(), "TYVoiceChatEvent.onSpeechStateChange", "{\"state\":\"$value\"}")
    }

    override fun onRecordSoundLevel(level: Int) {
        postJSEvent(requireWebView(), "TYVoiceChatEvent.onRecordVolumeChange", "{\"volume\":$level}")
    }

    override fun onRecordStateChanged(state: RecordState?) {
    }

    /**
     * Non-zero results other than 9999 are only logged. For 9999 the isNetworkError guard means
     * repeated failures start just one reconnect until the flag is cleared by a successful
     * reconnect.
     */
    override fun onSdkInitResult(ret: Int) {
        if (ret != 0) {
            TLogger.error(TAG, "conv_instance connect failed, result = $ret")
            if (ret == 9999) {
                TLogger.error(TAG, "conv_instance connect failed without role info, retry")
                if (!isNetworkError) {
                    isNetworkError = true
                    reConnect(true, false)
                }
            }
        } else {
            TLogger.debug(TAG, "conv_instance connect result = $ret")
            // The SDK error flag is cleared on the UI thread, the same thread onReConnectResult
            // reads and writes it on.
            runOnUiThread {
                isErrorSDK = false
            }
        }
    }

    /**
     * The base class sees the event first; then the whole event is serialized with fastjson and
     * forwarded unchanged to the page.
     */
    override fun onConvEvent(event: ConvEvent?) {
        super.onConvEvent(event)
        val text = JSON.toJSONString(event)
        TLogger.debug(TAG, "ConvEvent : " + text)
        postJSEvent(requireWebView(), "TYVoiceChatEvent.onEventTypeChange", text)
        val isTerminate = event?.terminate
        val statusCode = event?.statusCode
        val eventType: ConvConstants.ConvEventType? = event?.eventType
        //conversation failed error codes: 400403,400405,400407,400097,400098
        if (eventType == ConvConstants.ConvEventType.EVENT_CONVERSATION_FAILED) {
            if (statusCode == 400403 || statusCode == 400405 || statusCode == 400407 ||statusCode == 400097 || statusCode == 400098) {
            } else if (isTerminate == true) {
            }
        }
    }

    override fun onConvStateChanged(state: Int) {
        // Listening, responding and thinking each update conv_state and notify the page; idle only
        // notifies, so conv_state keeps its previous value. Unrecognized states are ignored.
        val dialogState = ConvConstants.DialogState.fromInt(state)
        TLogger.debug(TAG, "onConvStateChangedCallback:" + dialogState)
        when (dialogState) {
            ConvConstants.DialogState.DIALOG_LISTENING -> {
                switchConversationState(ConversationState.STATE_LISTEN)
                postJSEvent(requireWebView(), "TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_listening\"}")
            }
            ConvConstants.DialogState.DIALOG_RESPONDING -> {
                switchConversationState(ConversationState.STATE_SAY)
                postJSEvent(requireWebView(), "TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_responding\"}")
            }
            ConvConstants.DialogState.DIALOG_THINKING -> {
                switchConversationState(ConversationState.STATE_THINK)
                postJSEvent(requireWebView(), "TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_thinking\"}")
            }
            ConvConstants.DialogState.DIALOG_IDLE -> {
                postJSEvent(requireWebView(), "TYVoiceChatEvent.onDialogStateChange", "{\"state\":\"dialog_idle\"}")
            }
            else -> {}
        }
    }

    /**
     * Only the ordinal is stored, and interruptSpeech compares against it; a null state leaves
     * conv_state as it was.
     */
    override fun switchConversationState(state: ConversationState?) {
        if (state != null) {
            conv_state.set(state.ordinal)
        }
    }

    override fun onReConnectResult(
        result: Int,
        reConnectByClick: Boolean,
        achieveMaxRetry: Boolean,
        reConnectReason: String,
    ) {
        // Runs on the UI thread. A success resumes the timer only if the SDK had been in an error
        // state, then clears both error flags; a failure leaves the flags untouched.
        ThreadPoolUtil.runOnUiThread {
            if (result == 0) {
                if (isErrorSDK) {
                    this@TYTranslateActivity.resumeTimer()
                }
                isErrorSDK = false
                isNetworkError = false
            }
        }
    }

    override fun onConvConnectionChanged(state: ConnectionState?) {
        // Any state other than DIALOG_CONNECTED, null included, is reported to the page as
        // DIALOG_DISCONNECTED.
        val stateValue = if (state == ConnectionState.DIALOG_CONNECTED) "DIALOG_CONNECTED" else "DIALOG_DISCONNECTED"
        postJSEvent(requireWebView(), "TYVoiceChatEvent.onConnectionStateChange", "{\"state\":\"${stateValue}\"}")
    }

    /**
     * Without a PHA fragment the debug webView is returned. With one, the top page's view is used
     * only while the fragment is attached and only if it is a TYPHAWVUCWebView; otherwise null is
     * returned and logged.
     */
    private fun requireWebView(): IWVWebView? {
        var webview: IWVWebView? = null
        if (this.phaFragment == null) {
            webview = webView
        } else {
            if (phaFragment?.isAttachedHost == true) {
                val topPageView = phaFragment?.appController?.topPageView
                webview = topPageView?.view as? TYPHAWVUCWebView
            }
        }
        if (webview == null) {
            TLogger.error(TAG, "requireWebView webview is null")
        }
        return webview
    }

    private fun interruptSpeech() {
        // No interrupt is attempted while the SDK is in an error state.
        if (isErrorSDK) {
            return
        }
        // Interrupts only while the assistant is speaking or thinking; in listening or idle
        // nothing happens.
        if (conv_state.get() == ConversationState.STATE_SAY.ordinal
            || conv_state.get() == ConversationState.STATE_THINK.ordinal) {
            this.interruptTap2Talk()
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        val fragment = this.phaFragment
        // Page events are handled only while the PHA fragment is attached and visible; otherwise
        // they are ignored.
        if ((fragment != null && fragment.isAttachedHost && fragment.isVisible) || isDebug()) {
            when(event.type) {
                "event_voice_chat_start_record" -> {
                    // With a network error the start is refused, a snackbar is shown on the UI
                    // thread, and neither the recorder nor the conversation action is touched.
                    if (this.isNetworkError) {
                        runOnUiThread {
                            KAliyunUI.showSnackBar(this@TYTranslateActivity, getString(R.string.no_net_tip), KAliyunUI.ToastType.EXCEPTION)
                        }
                        return
                    }
                    // The recorder is resumed before the engine is told speech started, so audio
                    // is flowing when the turn begins.
                    this.mRecorder?.resume()
                    this.conv_instance.setAction(ConvConstants.ConvAppAction.START_HUMAN_SPEECH)
                }
                "event_voice_chat_stop_record" -> {
                    // Stopping is refused the same way during a network error, so the recorder
                    // keeps running until connectivity returns or the record is cancelled.
                    if (this.isNetworkError) {
                        runOnUiThread {
                            KAliyunUI.showSnackBar(this@TYTranslateActivity, getString(R.string.no_net_tip), KAliyunUI.ToastType.EXCEPTION)
                        }
                        return
                    }
                    this.mRecorder?.pause()
                    this.conv_instance.setAction(ConvConstants.ConvAppAction.STOP_HUMAN_SPEECH)
                }
                "event_voice_chat_cancel_record" -> {
                    // Cancel is not gated on network state, so the recorder can always be paused.
                    this.mRecorder?.pause()
                    this.conv_instance.setAction(ConvConstants.ConvAppAction.CANCEL_HUMAN_SPEECH)
                }
                "event_voice_chat_update_message" -> {
                    val convInstance = this.conv_instance
                    // Message updates are sent only while the connection state reports
                    // DIALOG_CONNECTED; at any other time the update is dropped.
                    if (convInstance != null && convInstance.getState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.code) {
                        this.conv_instance.updateMessage(event.data)
                    }
                }
                "event_voice_chat_interrupt" -> this.interruptSpeech()
                "message_on_voice_page_ready" -> {
                    // When the page signals it is ready, its current web view is handed to the
                    // helper; a null view is skipped.
                    val webView = requireWebView()
                    if (webView != null) {
                        webStickyEventHelper.onPageReady(webView)
                    }
                }
            }
        }
    }

    /**
     * The web view argument is ignored and the event goes to the helper by name; a null name or
     * null data drops the event.
     */
    override fun postJSEvent(wvWebView: IWVWebView?, eventName: String?, eventData: String?) {
        if (eventName != null && eventData != null) {
            webStickyEventHelper.postJSEvent(eventName, eventData)
        }
    }

}
