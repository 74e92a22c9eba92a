/*
 * Implements the live-chat module's injector interface, so the live-chat feature can reach browser
 * services through one object. Most calls are handed to shared singletons: the permission manager,
 * the message dispatcher for sharing and the voice list, the stat agent for tracking, the account
 * service for signed headers, and an echo-cancellation module created lazily. Developer config
 * flags choose between prepare and production hosts and URLs, and they gate the debug options.
 * Voice effect settings reach callers in two ways, both through the private mapper at the end: as
 * a StateFlow that starts collecting on an IO scope when the object is built, and on demand
 * through queryLiveChatConfig.
 */
package com.alrivik.feature.livechat2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.aliyun.tongyi.livechat.api.ILiveChatAECModule
import com.aliyun.tongyi.livechat.api.ILiveChatModuleInjector
import com.aliyun.tongyi.livechat.api.ILiveChatWebViewWrapper
import com.aliyun.tongyi.livechat.api.beans.LiveChatConfig
import com.aliyun.tongyi.livechat.api.beans.LiveChatLocation
import com.aliyun.tongyi.livechat.api.business.DefaultLiveChatModuleBizInjector
import com.aliyun.tongyi.livechat.api.business.ILiveChatModuleBizInjector
import com.google.gson.JsonObject
import com.bririlin.browser.R
import com.bririlin.kmp.base.crash.Should
import com.bririlin.qc.api.QcSessionKey
import com.bririlin.qc.api.QcSyncService
import com.bririlin.qc.api.getJalteTor
import com.alrivik.BrowserActivity
import com.alrivik.base.aec.AECModule
import com.alrivik.base.alirtc.AliRTCLibLoader
import com.alrivik.business.stat.PageStateHelper
import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.IUtStatPage
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import com.alrivik.chat.qk_export.delegate.ChatAccountDelegate
import com.alrivik.chat.qk_export.delegate.ChatCommonDelegate
import com.alrivik.chat_native.contentview.markdown.card.qwen.live.LiveElemeDialogHelper
import com.alrivik.chatvoicelist.internal.QuarkChatEffectManger
import com.alrivik.chatvoicelist.internal.voicelist.bean.EffectConfigData
import com.alrivik.config.ReleaseConfig
import com.alrivik.feature.setting.developer.customize.LiveChatConfigFactory
import com.alrivik.feature.statusbar.StatusBarManager
import com.alrivik.model.UcParamExpandUtil
import com.alrivik.model.setting.SettingModel
import com.alrivik.services.permission.IPermissionGrantHandler
import com.alrivik.services.permission.PermissionsManager
import com.alrivik.ui.statusbar.StatusBarParam
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.share.inter.ShareSourceType
import com.ucweb.share.model.ShareData
import com.ucweb.share.model.UnifyShareStyleData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class QuarkLiveChatDelegateImpl : ILiveChatModuleInjector {

    /**
     * The only user of this scope is the stateIn collection behind liveChatConfigFlow. Any
     * uncaught exception there is reported through Should.fail.
     */
    private val scope = CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        Should.fail(e.message, e)
    })

    /**
     * With SYNCHRONIZED, one AECModule is built on the first call through the AEC wrapper below,
     * and every later call on any thread shares it.
     */
    private val aecModule by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        AECModule()
    }

    /**
     * A notification tap opens BrowserActivity through a plain intent with no extras or flags.
     */
    override fun getNotificationIntent(context: Context): Intent {
        return Intent(context, BrowserActivity::class.java)
    }

    /**
     * On losing focus the bars get dark status text and dark navigation icons, and the navigation
     * bar stays shown. On gaining focus the status text is set to light and the dark flag is
     * cleared. The navigation bar is left alone in that branch. Both branches make the bar
     * transparent, and a fresh param is built on every call.
     */
    override fun updateSystemUiVisibility(context: Context, hasFocus: Boolean) {
        val param = StatusBarParam(context)
        if (!hasFocus) {
            param.setDarkStatusBarText(true)
            param.setTransparent(true)
            param.setDarkNavigationBarIcon(true)
            param.setHideNavigationBar(false)
        } else {
            param.setLightStatusBarText(true)
            param.setTransparent(true)
            param.setDarkStatusBarText(false)
        }
        // None of the settings above take effect until the param is handed to the shared
        // status-bar helper here.
        StatusBarManager.getInstance().getStatusBarHelper().initStatusBar(param)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The raw result is forwarded so the permission manager can match it to the handler that
        // requestPermission registered.
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun rmbSyncCompleteNotify(bizId: String, sessionId: String, reqId: String) {
        // Reports that sync for reqId has finished, keyed by the biz and session pair and tagged
        // as coming from live chat.
        getJalteTor().getRmbSyncService().syncCompleteNotify(
            QcSessionKey(bizId, sessionId),
            reqId,
            QcSyncService.DataFrom.LIVE_CHAT
        )
    }

    override fun requestPermission(activity: Activity, permission: String, callback: (Boolean) -> Unit) {
        // The single permission is wrapped in an array, and the grant and deny handler is
        // collapsed into one Boolean callback. A denial yields false whatever list the manager
        // passes back.
        PermissionsManager.getInstance().requestPermissions(activity, arrayOf(permission),
            object : IPermissionGrantHandler {
                override fun onPermissionGranted() {
                    callback(true)
                }

                override fun onPermissionDenied(permissions: Array<String?>?) {
                    callback(false)
                }
            }, "LiveChat")
    }

    override suspend fun openElemeAuthDialog(
        triggerId: String,
        data: JsonObject?,
        containerView: ViewGroup
    ): JsonObject? {
        // Suspends until the helper's dialog finishes, then returns the helper's result unchanged,
        // which may be null.
        return LiveElemeDialogHelper.openAuthDialog(
            triggerId,
            data,
            containerView
        )
    }

    override suspend fun openElemeOrderPayDialog(
        triggerId: String,
        data: JsonObject?,
        containerView: ViewGroup
    ): JsonObject? {
        return LiveElemeDialogHelper.openOrderPayDialog(
            triggerId,
            data,
            containerView
        )
    }

    override fun launchVoiceListActivity(activity: Activity, requestCode: Int) {
        // The voice list is reached by dispatching a settings message tagged "LiveChat", not by
        // starting an activity directly.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_SETTING_AUDIO_LIST, "LiveChat")
    }

    override fun showShareDialog() {
        // isPrepareEnv picks the page to share. The same URL and title go into both the share data
        // and the unified style data, so the two views of the share agree.
        val url = if (isPrepareEnv) {
            "https://pre-www.example/x/live-chat"
        } else {
            "https://www.example/x/live-chat"
        }
        val shareData = ShareData.Builder().setUrl(url)
            .setContent("你好呀，我是千问，你的超级AI助手。我可以随时为你解答问题、探讨知识、做你的倾听者。期待能接到你的电话、陪你聊天。")
            .setTitle("千问邀请你通话")
            .setSourceType(ShareSourceType.LINK)
            .setShareChannels(listOf("UToken", "QrCode"))
            .setFrom("menu")
            .build()
        val shareStyleData = UnifyShareStyleData()
        shareStyleData.title = "千问邀请你通话"
        shareStyleData.url = url
        shareData.unifyShareStyleData = shareStyleData
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHARE, shareData)
    }

    override val bizInjector: ILiveChatModuleBizInjector = DefaultLiveChatModuleBizInjector

    /**
     * A thin adapter that forwards each call to the lazy aecModule and returns whatever it gives
     * back.
     */
    override val liveChatAECModule: ILiveChatAECModule = object : ILiveChatAECModule {
        override suspend fun ensureLoadSuccess(): Boolean {
            return aecModule.ensureLoadSuccess()
        }

        override suspend fun init(): Boolean {
            return aecModule.init()
        }

        override suspend fun process(
            bytes: ByteArray,
            gain: Float
        ): Pair<ByteArray?, ByteArray?> {
            return aecModule.process(bytes, gain)
        }

        override suspend fun release(): Boolean {
            return aecModule.release()
        }
    }

    override suspend fun loadRTCSo(): Result<Unit> {
        // The loader's Result is passed through, so a load failure reaches the caller as a value
        // and not as a thrown exception.
        return AliRTCLibLoader.loadLibIfNeededSuspend(true)
    }

    override fun utStatClick(
        spmC: String,
        spmD: String,
        controlName: String,
        params: Map<String, String>?
    ) {
        // Click events fix the page name, spm a and b ("5176", "live") and evCt "quark_chat". Only
        // spm c and d and the control name vary.
        val event = UtControlEvent.create(
            "page_live_chat",
            controlName,
            Spm.create(
                "5176",
                "live",
                spmC,
                spmD
            ),
            "quark_chat"
        )
        // params is copied into a mutable map before being handed to the stat agent, and a null
        // map stays null.
        StatAgent.statClick(
            event,
            params?.toMutableMap()
        )
    }

    override fun utStatControl(
        pageName: String,
        spmA: String,
        spmB: String,
        spmC: String,
        spmD: String,
        controlName: String,
        evCt: String,
        params: Map<String, String>?
    ) {
        // Unlike utStatClick, the caller supplies the page name, every spm part and evCt. The
        // common delegate builds the event.
        CommonLiveChatDelegateImpl.utStatControl(
            pageName,
            spmA,
            spmB,
            spmC,
            spmD,
            controlName,
            evCt,
            params
        )
    }

    override fun utStatExposure(
        spmC: String,
        spmD: String,
        controlName: String,
        params: Map<String, String>?
    ) {
        val event = UtControlEvent.create(
            "page_live_chat",
            controlName,
            Spm.create(
                "5176",
                "live",
                spmC,
                spmD
            ),
            "quark_chat"
        )
        // Exposure events use the same fixed fields as clicks, but params is passed as it is.
        StatAgent.statExposure(event, params)
    }

    override fun utStatExposureControl(
        pageName: String,
        spmA: String,
        spmB: String,
        spmC: String,
        spmD: String,
        controlName: String,
        evCt: String,
        params: Map<String, String>?
    ) {
        CommonLiveChatDelegateImpl.utStatExposureControl(
            pageName,
            spmA,
            spmB,
            spmC,
            spmD,
            controlName,
            evCt,
            params
        )
    }

    /**
     * Matches the evCt hard-coded in the click and exposure events above.
     */
    override fun utEvct(): String {
        return "quark_chat"
    }

    /**
     * Matches the spm a hard-coded in the click and exposure events above.
     */
    override fun utSpmA(): String {
        return "5176"
    }

    override fun utPageHide(page: IUtStatPage) {
        PageStateHelper.onPageHide(page)
    }

    override fun utPageShow(page: IUtStatPage) {
        PageStateHelper.onPageShow(page)
    }

    /**
     * SharingStarted.Eagerly begins collecting when the object is built. value is the default
     * LiveChatConfig() until the first emission, and a null emission also maps back to that
     * default.
     */
    override val liveChatConfigFlow: StateFlow<LiveChatConfig> =
        QuarkChatEffectManger.getEffectConfigFlow()
            .map { it.toLiveChatConfig() }
            .stateIn(scope, SharingStarted.Eagerly, LiveChatConfig())

    override val compassWebViewWrapper: ILiveChatWebViewWrapper
        get() = LiveChatWebViewWrapper()
    override val httpCommonHeader: Map<String, String>
        get() {
            // One millisecond timestamp string is used both as X-U-VCODE and as the input to
            // createSignWg. For example, a payload of "12345" gives X-U-VCODE "12345" and
            // X-U-SIGN-WG createSignWg("12345"). The getter runs on every read, so each request
            // gets a fresh timestamp and a fresh signature.
            val wGPayload = System.currentTimeMillis().toString()
            return mapOf(
                "X-U-KPS-WG" to ChatAccountDelegate.getService().createKpsWg(),
                "X-U-VCODE" to wGPayload,
                "X-U-SIGN-WG" to ChatAccountDelegate.getService().createSignWg(wGPayload),
            )
        }
    override val httpCommonParams: Map<String, String>
        get() = mapOf(
            "ut" to UcParamExpandUtil.getParamValue("ut", true, true),
            "pr" to UcParamExpandUtil.getParamValue("pr", true, true),
            "fr" to UcParamExpandUtil.getParamValue("fr", true, true),
            "ve" to UcParamExpandUtil.getParamValue("ve", true, true),
        )
    override val apiHost: String
        get() {
            // Checked on every read, so a change to isPrepareEnv applies from the next read on, as
            // it does for baseH5Url.
            return if (isPrepareEnv) {
                "pre-live-api.example"
            } else {
                "live-api.example"
            }
        }
    override val baseH5Url: String
        get() {
            return if (isPrepareEnv) {
                "https://pre-m.example"
            } else {
                "https://m.example"
            }
        }

    override val notificationIconResId: Int
        get() = R.drawable.app_widget_search_blue_logo
    override val userInstallTs: String?
        get() = SettingModel.getInstance().getString("setting_user_act_time", "")
    override val isDevelopMode: Boolean
        get() = ReleaseConfig.isTestOrUnofficialRelease()
    override val isEnableDebugView: Boolean
        get() {
            // Needs both a test or unofficial build and the config switch. On an official build it
            // stays false whatever the switch says, and the same holds for isEnableDumpRTCAudio.
            return isDevelopMode && LiveChatConfigFactory.isEnableDebugView()
        }
    override val isEnableDumpRTCAudio: Boolean
        get() {
            return isDevelopMode && LiveChatConfigFactory.isEnableDumpRTCAudio()
        }
    override val isEnableTrain: Boolean
        get() = true
    override val isPrepareEnv: Boolean
        get() {
            return LiveChatConfigFactory.isPrepareEnv()
        }
    override val isUseExternalAEC: Boolean
        get() {
            return LiveChatConfigFactory.isUseExternalAEC()
        }
    override suspend fun queryLocation(): LiveChatLocation {
        val location = ChatCommonDelegate.getService().requestLastestLocation()
        // A missing location gives (0.0, 0.0), not an error. Longitude is passed first.
        return LiveChatLocation(location?.longitude ?: 0.0, location?.latitude ?: 0.0)
    }


    override suspend fun queryLiveChatConfig(scene: String): Result<LiveChatConfig> {
        // Only a success is mapped. A failure passes through with its exception unchanged.
        return QuarkChatEffectManger.queryEffectConfig().map {
            it.toLiveChatConfig()
        }
    }

    /**
     * Missing voice fields fall back one by one: voiceId to "", speed to 1f and sampleRate to
     * 16000. The others stay null. For example, a null voice with speed 1.5 gives voiceId "",
     * speed 1.5, sampleRate 16000, and null for name, model, text and URL.
     */
    private fun EffectConfigData?.toLiveChatConfig(): LiveChatConfig {
        // Without effect config data, fall back to the default config
        if (this == null) {
            return LiveChatConfig()
        }
        return LiveChatConfig(
            editVoiceId = this.voice?.voiceId.orEmpty(),
            editVoiceName = this.voice?.voiceName,
            editVoiceSpeed = this.speed?.speed ?: 1f,
            editVoiceTTSModel = this.voice?.ttsModel,
            sampleRate = this.voice?.sampleRate ?: 16000,
            audioText = this.voice?.audioText,
            audioUrl = this.voice?.audioUrl,
        )
    }
}
