/*
 * Suspending wrapper that returns the login manager's current user info, which may be null.
 */
package com.aliyun.tongyi.personal

import com.aliyun.midware.account.UserInfo
import com.aliyun.tongyi.login.LoginManager

internal suspend fun loadUserInfo(): UserInfo? {
    return LoginManager.getUserInfo()
}
