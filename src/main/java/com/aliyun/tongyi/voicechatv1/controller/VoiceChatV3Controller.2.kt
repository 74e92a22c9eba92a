/*
 * Part of a voice chat controller that ties the call to an activity's lifecycle, to app foreground
 * and background events and to network availability. init registers the controller as a lifecycle
 * observer, so onCreate later registers the app-state and network listeners and onDestroy removes
 * them and releases the call on controllerScope. All call state sits in one MutableStateFlow that
 * changes only through updateState reducers, and two collectors started in init react only when
 * convState or asrState actually change.
 */
package com.aliyun.tongyi.voicechatv1.controller

import androidx.annotation.MainThread
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.lifecycle.AppStateListener
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.voicechatv1.bean.GeneralRequest
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatWebRtcRequestType
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@Deprecated(message = "请用 VoiceChatControllerCreator 创建实例")
class VoiceChatV3Controller(
    private val param: VoiceChatControllerParam,
) : DefaultLifecycleObserver, AppStateListener, IVoiceChatController {
    private val networkStateNotify: NetworkStateNotify by lazy {
        return@lazy NetworkStateNotify()
    }
    /**
     * Besides calling super, this listener only logs availability changes.
     */
    private val networkStateListener by lazy {
        return@lazy object : NetworkStateListener() {
            override fun onAvailable() {
                super.onAvailable()
                logD("网络可用")
            }

            override fun onNotAvailable() {
                super.onNotAvailable()
                logD("网络不可用")
            }
        }
    }
    /**
     * Call once from the main thread, because each call adds another observer and two more
     * collectors. Both collectors run in lifecycleScope, so they stop when the activity is
     * destroyed.
     */
    @MainThread
    fun init() {
        // 页面容器监听声明活动周期
        param.activity.lifecycle.addObserver(this)

        // 监听状态变化
        param.activity.lifecycleScope.launch {
            // distinctUntilChanged means an update that changes only other fields does not call
            // collectConvState again.
            val flow = stateFlow.map {
                return@map it.convState
            }.distinctUntilChanged()
            flow.collect(::collectConvState)
        }

        // 监听状态变化
        param.activity.lifecycleScope.launch {
            val flow = stateFlow.map {
                return@map it.asrState
            }.distinctUntilChanged()
            // Each distinct asrState passes its isOpen flag to muteLocalVoice.
            flow.collect {
                rtcManager.muteLocalVoice(
                    mute = it.isOpen,
                )
            }
        }
    }
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.registerAppStateListener(this)
        // The listener is registered against the activity, and onDestroy unregisters with that
        // same activity.
        networkStateNotify.registerNotify(
            activity = param.activity,
            listener = networkStateListener,
        )
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        logD("onDestroy")
        QianWenApplication.getInstance().tyActivityLifecycleCallbacks.unregisterAppStateListener(this)
        networkStateNotify.unregisterNotify(param.activity)
        // Teardown runs on controllerScope rather than the already-cancelled lifecycleScope. It
        // stops the idle timer, releases rtcManager, waits 2000 ms and closes the scope last, so
        // the earlier steps finish first.
        controllerScope.launch {
            stopIdleTimer(source = "onDestroy，页面生命周期销毁")
            rtcManager.release()
            logD("closeThread: before delay")
            delay(timeMillis = 2000)
            logD("closeThread: after delay")
            controllerScope.close(tag = "closeThread")
        }
    }

    /**
     * The paused message goes out 200 ms before the camera is muted. onEnterForeground reverses
     * the order, so both messages bracket the muted period.
     */
    override fun onEnterBackground() {
        controllerScope.launch {
            val request = GeneralRequest(type = EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_PAUSED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
            delay(200)
            rtcManager.muteLocalCamera(true)
        }
    }

    override fun onEnterForeground() {
        controllerScope.launch {
            rtcManager.muteLocalCamera(false)
            delay(200)
            val request = GeneralRequest(type = EnumVoiceChatWebRtcRequestType.INPUT_VIDEO_BUFFER_LOCAL_CAMERA_RESUMED.id)
            sendSEIMsg(request.type.atLeastEmpty(), gson.toJson(request))
        }
    }

    /**
     * ## 通话状态流
     */
    private val _stateFlow by lazy {
        // The flow starts from a default VoiceChatControllerState.
        return@lazy MutableStateFlow(value = VoiceChatControllerState())
    }
    override val stateFlow: StateFlow<VoiceChatControllerState> = _stateFlow.asStateFlow()
    /**
     * This is a snapshot, and it can be stale once another coroutine updates the flow.
     */
    private val controllerState: VoiceChatControllerState
        get() {
            return stateFlow.value
        }
    val convState: VoiceChatConvState
        get() {
            return stateFlow.value.convState
        }
    /**
     * update retries on concurrent changes, so a reducer may run more than once and must not have
     * side effects.
     */
    override fun updateState(reducer: VoiceChatControllerState.() -> VoiceChatControllerState) {
        _stateFlow.update {
            return@update reducer(it)
        }
    }
}
