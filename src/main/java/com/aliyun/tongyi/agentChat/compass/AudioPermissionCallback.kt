/*
 * Runs the given action when recording permission is granted, and reports the outcome to the
 * optional message event's callback. Success is reported as true with an empty message, and denial
 * as false with a reason.
 */
package com.aliyun.tongyi.agentChat.compass

import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback

// 录音权限
class AudioPermissionCallback(
    val action: () -> Unit,
    private val messageEvent: MessageEvent?
) :
    IPermissionRequestCallback {
    override fun onGranted(
        permissions: List<String>,
        isRequestSuccess: Boolean
    ) {
        // The action runs before the callback hears of success.
        action.invoke()
        messageEvent?.callback?.onCallback(true, "")
    }

    override fun onDenied(
        permissions: List<String>,
        isRequestSuccess: Boolean
    ) {
        messageEvent?.callback?.onCallback(false, "lack audio permission")
    }
}
