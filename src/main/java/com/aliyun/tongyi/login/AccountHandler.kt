package com.aliyun.tongyi.login

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.midware.iproviders.IAccountHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.AppEnvModeUtils

/**
 * ARouter resolves this IAccountHandler through the path "/login/accountHandler"; it answers from
 * LoginManager and the login state kept in the preferences.
 */
@Route(name = "账号", path = "/login/accountHandler")
class AccountHandler : IAccountHandler {
    override fun init(context: Context?) {
    }

    override val isGuestMode: Boolean
        get() = LoginManager.isGuestMode()

    /** A feature behind login asks for it while no one is signed in, guests included. */
    override fun isNeedLogin(): Boolean = !AppEnvModeUtils.isLoginned()

    override fun openHavanaLogin(from: String, showUI: Boolean) {
        TLogger.debug("AccountHandler", "openHavanaLogin from $from")
        LoginManager.openHavanaLogin(showUI)
    }
}
