/*
 * Logs the user out by switching to the main dispatcher before calling the login manager, passing
 * false.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.login.LoginManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun logOutUser() = withContext(Dispatchers.Main) { LoginManager.loginOut(false) }
