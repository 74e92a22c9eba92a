/*
 * Error action that logs out via LoginManager.loginOut(false) on the main thread, suspending the
 * caller until that call returns.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.login.LoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在主线程上退出登录
 * */
class ErrorLogoutAction : ErrorActionInterface {

    override suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            LoginManager.loginOut(false)
        }
    }
}
