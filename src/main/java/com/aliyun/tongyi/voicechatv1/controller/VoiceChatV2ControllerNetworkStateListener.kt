/*
 * Keeps a private snapshot of the VoiceChatV2Controller conversation state during a network
 * outage. onLost logs the loss, takes the snapshot from convState, and then sets a ConnectionLost
 * error with reconnect disabled. onAvailable launches on the controller scope, restores the
 * snapshot and then signals a Listening dialog state.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState
import kotlinx.coroutines.launch

/**
 * 网络状态监听实现，lost 时记录状态并切换到 Error，available 时恢复
 */
internal class VoiceChatV2ControllerNetworkStateListener(private val controller: VoiceChatV2Controller) : NetworkStateNotify.NetworkStateListener {
    /**
     * Defaults to Idle without reconnect, and this is what gets restored if the network becomes
     * available before any loss.
     */
    private var stateWhenLost: VoiceChatConvState = VoiceChatConvState.Idle(ReconnectParam(false, null))

    override fun onLost() {
        controller.logE("NetworkStateListener.onLost: 网断了")
        stateWhenLost = controller.convState
        controller.updateConvState(VoiceChatConvState.Error(EnumVoiceChatErrorType.ConnectionLost, ReconnectParam(false, null)))
    }

    override fun notifyNetwork(state: Int) {}

    /**
     * The restore runs inside a launched coroutine, so it may complete after onAvailable returns.
     */
    override fun onAvailable() {
        controller.controllerScope.launch {
            controller.logD("NetworkStateListener.onAvailable: 网重新连上了")
            controller.updateConvState(stateWhenLost)
            controller.onDialogStateChanged(VoiceChatConvState.Listening)
        }
    }
}
