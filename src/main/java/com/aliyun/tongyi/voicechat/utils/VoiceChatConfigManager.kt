/*
 * Caches voice chat configuration fetched from the server, keyed by FetchConfigParam, and holds a
 * few feature flags for voice and video chat. fetchConfig and suspendFetchConfig post the three
 * param fields to the config endpoint and store a successful response in the cache. For the main
 * chat param, a successful response also sets the delegate's phone tutoring flag. The cache is
 * read by isVideoChatUseRtcAec and edited by updateConfig and clearConfig. The cache and the
 * delegate are both emptied when a logout event arrives over EventBus, on which the object
 * registers itself when it is created.
 */
package com.aliyun.tongyi.voicechat.utils

import com.alibaba.fastjson.JSON
import com.aliyun.midware.voicechat.VoiceChatConfigManagerDelegate
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.assistant.viewmodel.AssistantAvatarGenerateManager
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.voicechat.VoiceChatExceptionMonitor
import com.aliyun.tongyi.voicechat.bean.VoiceChatConfig
import com.aliyun.tongyi.voicechatv1.mainchat.voice.subscene.EnumMainVoiceChatSubScene
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object VoiceChatConfigManager {

    private const val TAG = "VoiceChatConfigManager"

    private const val ASR_CODE_QK = "qk"

    // 数字人AB配置
    private var digitalHumanABEnabled = false

    // 主视频通话开关
    private var videoChatEnabled = false

    private val delegate = VoiceChatConfigManagerDelegate

    /**
     * Written from IO-scope coroutines and read from callers on any thread; two params with equal
     * fields share one entry.
     */
    private val configCacheMapLazy = lazy {
        ConcurrentHashMap<FetchConfigParam, VoiceChatConfig>()
    }

    private val ioScopeLazy = lazy {
        CoroutineUtils.createIOScope(TAG)
    }

    // 记录服务端返回的是否使用rtc回声消除
    private val videoChatUseRtcAecLazy: Lazy<Boolean>
        get() = lazy {
        // A new Lazy is built on each call to isVideoChatUseRtcAec(), so it reads the main scene
        // config currently cached. It is false while that config is not cached.
        configCacheMapLazy.value[mainVoiceChatFetchConfigParam]?.global?.userConfig?.videoChatAecVersion == "rtc"
    }

    private val configCacheMap: ConcurrentHashMap<FetchConfigParam, VoiceChatConfig>
        get() = configCacheMapLazy.value

    private val ioScope: CoroutineScope
        get() = ioScopeLazy.value


    /**
     * Runs on first access to the object, for example through init(), so logout events reach
     * onMessageEvent only after something has touched VoiceChatConfigManager.
     */
    init {
        EventBus.getDefault().register(this)
        requestDigitalHumanAB()
    }

    /**
     * 退出登录时清除上下文和配置缓存
     */
    private fun clearContextOnLogout() {
        logD("clearContextOnLogout: 登出，清除 context")
        delegate.clear()
        configCacheMap.clear()
    }

    /**
     * Returns false until the coroutine started by requestDigitalHumanAB finishes, and logout does
     * not reset it.
     */
    fun isEnableDigitalHumanAB(): Boolean {
        return digitalHumanABEnabled
    }

    // 请求数字人AB实验
    private fun requestDigitalHumanAB() {
        // Started once, from the init block; nothing signals completion, so callers cannot wait
        // for the result.
        ioScope.launch {
            val result = AssistantAvatarGenerateManager.getHumanizationEnable()
            logD("requestDigitalHumanAB: result=${result}")
            digitalHumanABEnabled = result
        }
    }

    /** Whether the main voice call goes over WebRTC, as the remote configuration says (on by default). */
    val isMainVoiceChatUseWebRtc: Boolean
        get() = OrangeCenter.getConfig(
            "qwen_voice_chat",
            "mainVoiceChatUseNew",
            "true"
        ) == "true"

    /**
     * Read from remote config on every call; only the exact string "true" enables it, and a
     * missing key falls back to "true".
     */
    fun isAgentVoiceChatUseWebRtc(): Boolean {
        return OrangeCenter.getConfig(
            "qwen_voice_chat",
            "agentVoiceChatUseNew",
            "true"
        ) == "true"
    }

    /**
     * 当前视频通话是否使用rtcAec方案
     */
    fun isVideoChatUseRtcAec(): Boolean {
        return videoChatUseRtcAecLazy.value
    }

    fun isEnableVideoChat(): Boolean {
        return videoChatEnabled
    }

    /**
     * Only callers change this flag; nothing in this object resets it, logout included.
     */
    fun setEnableVideoChat(enable: Boolean) {
        logD("isEnableVideoChat set: enable=${enable}")
        videoChatEnabled = enable
    }

    /**
     * 异步请求接口
     */
    fun fetchConfig(
        param: FetchConfigParam,
        source: String,
        isLogin: Boolean = AppEnvModeUtils.isLoginned(),
        force: Boolean = true
    ) {
        // The returned Result is dropped, so callers see the outcome only through the cache and
        // the delegate.
        ioScope.launch {
            suspendFetchConfig(param, source, isLogin, force)
        }
    }

    /**
     * suspend 挂起请求接口
     */
    suspend fun suspendFetchConfig(
        param: FetchConfigParam,
        source: String,
        isLogin: Boolean = AppEnvModeUtils.isLoginned(),
        force: Boolean = true
    ): Result<VoiceChatConfig> {
        // Fails at once without a network request and leaves the cache untouched.
        if (!isLogin) {
            logW("suspendFetchConfig: 用户未登录，不请求接口..")
            return Result.failure(IllegalStateException("用户未登录.."))
        }
        val currentConfig = configCacheMap[param]
        // The cache is used only when force is false, so with the default force = true a call such
        // as fetchConfig(param, "x") always goes to the server.
        if (currentConfig != null && !force) {
            logD("suspendFetchConfig: 使用缓存")
            return Result.success(currentConfig)
        }
        val request = mapOf(
            "bizId" to param.bizId,
            "configType" to param.configType,
            "interactionScene" to param.interactionScene
        )
        logD("suspendFetchConfig: source=$source 请求接口, request: $request")
        // On failure the existing cache entry for this param is kept, not removed, and the failed
        // Result is returned.
        val result = ApiCaller.getInstance().callPostApi(
            url = GuestCompatConstants.agentChatConfig,
            postData = request,
            clazz = VoiceChatConfig::class.java
        )
        result.getOrNull()?.let { response ->
            configCacheMap[param] = response
            // 记录主聊天场景的服务端下发的子场景是否包含手机补习
            if (mainVoiceChatFetchConfigParam == param) {
                val phoneTutorScene = configCacheMap[mainVoiceChatFetchConfigParam]
                    ?.global?.userConfig?.subSceneList?.find { it.code == EnumMainVoiceChatSubScene.PHONE_TUTORING.code }
                delegate.isEnablePhoneTutorCard = phoneTutorScene != null
            }
            logD("suspendFetchConfig: 请求接口成功，response: ${JSON.toJSONString(response)}")
        } ?: run {
            // logE also reports this message to VoiceChatExceptionMonitor.
            logE("suspendFetchConfig: 请求接口失败，errorMsg: ${result.exceptionOrNull()?.localizedMessage}")
        }
        return result
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // Only the logout event type is handled; every other MessageEvent type is ignored.
        when (event.type) {
            "aliyun_logout" -> {
                clearContextOnLogout()
            }
        }
    }

    /**
     * 清除配置缓存
     */
    fun clearConfig(source: String, param: FetchConfigParam) {
        logD("clearConfig: source=$source param: ${JSON.toJSONString(param)}")
        // Removing an absent key does nothing, and after a removal the next fetch for this param
        // reaches the server even with force = false.
        configCacheMap.remove(param)
    }

    /**
     * 更新配置信息
     */
    fun updateConfig(
        param: FetchConfigParam,
        reducer: VoiceChatConfig.() -> VoiceChatConfig
    ) {
        // Does nothing when no config is cached for param, so the reducer runs only on fetched
        // data, and edits made before the first successful fetch are lost.
        val currentConfig = configCacheMap[param] ?: return
        configCacheMap[param] = reducer(currentConfig)
    }

    private fun logD(msg: String) {
        // Each log line carries the current thread, because calls come from both IO coroutines and
        // callers' threads.
        TLogger.debug(TAG, "\uD83D\uDFE2 ${Thread.currentThread()}  $msg")
    }

    private fun logW(msg: String) {
        TLogger.warn(TAG, "\uD83D\uDFE1 ${Thread.currentThread()}  $msg")
    }

    private fun logE(msg: String) {
        TLogger.error(TAG, "\uD83D\uDD34 ${Thread.currentThread()}  $msg")
        VoiceChatExceptionMonitor.report(msg)
    }

    /**
     * Calling this forces the object to initialize, which runs the EventBus registration and the
     * AB request in the init block.
     */
    fun init() {
        // NOOP
    }
}

// 主界面
val mainVoiceChatFetchConfigParam by lazy {
    // Built once on first use; suspendFetchConfig compares a request's param with this value by
    // data class equality to spot the main chat scene.
    FetchConfigParam("", "VOICE_CHAT", "main_chat")
}

// The same param, in the call form that other callers use.
@JvmName("mainVoiceChatFetchConfigParamOf")
fun getMainVoiceChatFetchConfigParam(): FetchConfigParam = mainVoiceChatFetchConfigParam
