/*
 * Error actions for the controller: logging out on the main dispatcher, and an empty hook.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.login.LoginManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun logoutOnMainDispatcher() {
    // The caller suspends until loginOut returns on Dispatchers.Main.
    withContext(Dispatchers.Main) {
        LoginManager.loginOut(false)
    }
}

// Nothing extra is done on error.
internal suspend fun extraErrorAction() {
}
