/*
 * Reacts to network loss and recovery on behalf of a VoiceChatV3Controller. onLost logs the loss,
 * saves the current conversation state in stateWhenLost, and then switches the controller to a
 * ConnectionLost error with reconnect disabled. onAvailable launches on the controller's scope,
 * restores the saved state and then reports a Listening dialog state.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.voicechatv1.enums.EnumVoiceChatErrorType
import com.aliyun.tongyi.voicechatv1.enums.ReconnectParam
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

import kotlinx.coroutines.launch

class NetworkStateListenerImpl(private val controller: VoiceChatV3Controller) :
    NetworkStateNotify.NetworkStateListener {
    // 断网发生时的会话状态，用于恢复网络后恢复状态.
    var stateWhenLost: VoiceChatConvState = VoiceChatConvState.Idle(ReconnectParam(false, null))
    override fun onLost() {
        controller.logE("NetworkStateListener.onLost: 网断了")
        // Captured before the switch to Error, so that onAvailable restores the state from before
        // the loss.
        stateWhenLost = controller.convState
        controller.updateConvState(
            VoiceChatConvState.Error(EnumVoiceChatErrorType.ConnectionLost, ReconnectParam(false, null))
        )
    }

    override fun onAvailable() {
        controller.controllerScope.launch {
            controller.logD("NetworkStateListener.onAvailable: 网重新连上了")
            controller.updateConvState(stateWhenLost)
            controller.onDialogStateChanged(VoiceChatConvState.Listening)
        }
    }

    /**
     * Integer network notifications are ignored.
     */
    override fun notifyNetwork(state: Int) {
    }
}
