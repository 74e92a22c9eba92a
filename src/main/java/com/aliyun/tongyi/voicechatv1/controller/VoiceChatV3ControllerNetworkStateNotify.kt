/*
 * Singleton factory function that returns a new NetworkStateNotify on every invocation.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.network.utils.NetworkStateNotify

object VoiceChatV3ControllerNetworkStateNotify : () -> NetworkStateNotify {
    override fun invoke(): NetworkStateNotify {
        return NetworkStateNotify()
    }
}
