package com.alrivik.common

import com.alrivik.business.stat.ut.AccountDefine
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.personal.mianpage.PersonalLoginParams
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/** The AI studio's sign-in gate. */
object ASLoginManager {
    /**
     * Calls back true at once when signed in; otherwise opens the login window and calls back true
     * after a sign-in, false when it is cancelled.
     */
    @JvmStatic
    fun ensureLogin(callback: (Boolean) -> Unit) {
        if (AccountManager.getInstance().isLogin()) {
            callback(true)
            return
        }
        val params = PersonalLoginParams()
        params.setForceLogin(false)
        params.setAccountDefine(AccountDefine(AccountDefine.Style.DEFAULT, AccountDefine.CallMethod.MSG,
            AccountDefine.LoginEntry.QUARK_AI, AccountDefine.BindEntry.QUARK_AI))
        params.setShowToast(false)
        params.setSuccessCallback { callback(true) }
        params.setCancelCallback { callback(false) }
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params)
    }
}
