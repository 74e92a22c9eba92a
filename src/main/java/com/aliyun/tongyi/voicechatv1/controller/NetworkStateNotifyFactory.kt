/*
 * Creates a new NetworkStateNotify on each invocation, rather than returning a shared one.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.network.utils.NetworkStateNotify

internal object NetworkStateNotifyFactory : () -> NetworkStateNotify {
    override fun invoke(): NetworkStateNotify = NetworkStateNotify()
}
