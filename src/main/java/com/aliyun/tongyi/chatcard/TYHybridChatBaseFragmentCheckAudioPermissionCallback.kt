/*
 * Connects a permission request to a message event. On grant, it runs the action first and then
 * reports success. On denial, it reports failure and skips the action.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback

/**
 * 权限申请回调函数
 */
class TYHybridChatBaseFragmentCheckAudioPermissionCallback(
    private val action: () -> Unit,
    private val event: MessageEvent?
) : IPermissionRequestCallback {
    /**
     * The allGranted flag is not checked, so any grant runs the action.
     */
    override fun onGranted(permissions: List<String>, allGranted: Boolean) {
        action()
        event?.callback?.onCallback(true, "")
    }

    override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
        event?.callback?.onCallback(false, "lack audio permission")
    }
}
