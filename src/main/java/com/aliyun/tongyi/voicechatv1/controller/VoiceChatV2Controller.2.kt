/*
 * Runs one voice-chat session bound to an activity, keeping its state in a StateFlow changed only
 * through reducers and running side effects on a single-thread coroutine scope. init must be
 * called on the main thread to register the controller as a lifecycle observer. onCreate then
 * hooks the app foreground/background and network listeners, and onDestroy unhooks them, releases
 * the RTC manager and closes the scope. Going to the background or foreground sends the peer an
 * SEI message and mutes or unmutes the local camera, in an order that tells the peer before video
 * stops and after it restarts.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.kit.SingleThreadCoroutineScope
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.voicechatv1.bean.GeneralRequest
import com.aliyun.tongyi.voicechatv1.bean.VoiceChatSessionContext
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Deprecated(message = "请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV2Controller(
    private val param: VoiceChatControllerParam
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {

    /**
     * Starts from a default VoiceChatControllerState.
     */
    private val _stateFlow: MutableStateFlow<VoiceChatControllerState> by lazy { MutableStateFlow(VoiceChatControllerState()) }
    override val stateFlow: StateFlow<VoiceChatControllerState> = _stateFlow

    override val sessionContext = VoiceChatSessionContext.newSessionContext()

    // gson
    private val gson: Gson by lazy { Gson() }

    // controller 内部的总线程
    private val controllerScope by lazy {
        // A single thread makes launched blocks run one after another in launch order; the
        // hashCode in the name tells instances apart in logs.
        SingleThreadCoroutineScope(
            VoiceChatV2ControllerV2CoroutineContext("VoiceChatControllerV2[${hashCode()}]").subCoroutineContext()
        )
    }

    // 网络状态变化监听器
    private val networkStateNotify by lazy { NetworkStateNotify() }
    private val networkStateListener by lazy { VoiceChatV2ControllerNetworkStateListener(controller = this) }

    @MainThread
    fun init() {
        // Lifecycle replays past events to a newly added observer, so onCreate still runs if the
        // activity is already created.
        param.activity.lifecycle.addObserver(this)
        // 监听状态变化
        param.activity.lifecycleScope.launch {
            // Runs until the activity's lifecycleScope is cancelled; distinctUntilChanged reacts
            // only when convState actually changes.
            stateFlow.map { it.convState }.distinctUntilChanged().collect {
                updateState(reducer = { state -> state.copy(convState = it) })
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        QianWenApplication.getInstance().getTYActivityLifecycleCallbacks().registerAppStateListener(this)
        networkStateNotify.registerNotify(param.activity, networkStateListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        logD("onDestroy")
        QianWenApplication.getInstance().getTYActivityLifecycleCallbacks().unregisterAppStateListener(this)
        networkStateNotify.unregisterNotify(param.activity)
        // Teardown is queued on the controller scope, so it runs after any work already launched
        // there.
        controllerScope.launch {
            stopIdleTimer("onDestroy，页面生命周期销毁")
            rtcManager.release()
            logD("closeThread: before delay")
            delay(2_000) // 延迟两秒后再关闭线程
            logD("closeThread: after delay")
            controllerScope.close("closeThread")
        }
    }

    override fun onEnterBackground() {
        // 切到后台后，通知对端并停止推本地视频流
        controllerScope.launch {
            val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_PAUSED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
            // The 200 ms gap lets the pause notice go out before the camera is muted.
            delay(200)
            rtcManager.muteLocalCamera(true)
        }
    }

    override fun onEnterForeground() {
        controllerScope.launch {
            rtcManager.muteLocalCamera(false)
            delay(200)
            // 通知对端恢复本地视频流
            val request = GeneralRequest(EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_RESUMED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
        }
    }

    private val controllerState: VoiceChatControllerState
        get() = stateFlow.value

    /**
     * MutableStateFlow.update may call the reducer more than once under concurrent writes, so
     * reducers must have no side effects.
     */
    override fun updateState(reducer: (VoiceChatControllerState) -> VoiceChatControllerState) {
        _stateFlow.update(reducer)
    }

    internal val convState: VoiceChatConvState
        get() = stateFlow.value.convState

    internal fun updateConvState(state: VoiceChatConvState) {
        val oldState = convState
        logD("updateConvState: old=${convState.name}, new=${state.name}")
        // Setting the current state again is a no-op, and the callback is not fired.
        if (oldState == state) {
            return
        }
        updateState { it.copy(convState = state) }
        // Fired on the caller's thread after the new state is stored, with both the old and new
        // values.
        param.callback.onConvStateChanged(oldState, state)
    }

}
