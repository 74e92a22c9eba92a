package com.aliyun.midware.iproviders

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The app's account state as the shared modules see it: guest mode, whether a feature must ask for
 * login first, and opening the login.
 */
interface IAccountHandler : IProvider {

    val isGuestMode: Boolean

    fun isNeedLogin(): Boolean

    /** Opens the login; from names the place that asked, for the log. */
    fun openHavanaLogin(from: String, showUI: Boolean)

    companion object {

        // Looks up the implementation through ARouter by its interface type.
        @JvmStatic
        fun getInstance(): IAccountHandler {
            return ARouter.getInstance().navigation(IAccountHandler::class.java)
        }
    }
}
