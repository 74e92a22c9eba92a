// Stand-in for the chat SDK's sign-in check (com.alrivik.chat.account): a signed-in user goes on
// at once; a signed-out one is asked to sign in (the browser's personal login window) and the
// caller hears the result when a sign-in comes back (the sign-in service here never signs in).
package com.alrivik.chat.account

import android.webkit.ValueCallback
import com.alrivik.business.stat.ut.AccountDefine
import com.alrivik.chat.trace.IChatLogTrace
import com.alrivik.feature.account.AccountManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

object ChatLoginHelper {
    @JvmStatic
    fun checkLogin(logTrace: IChatLogTrace?, entry: AccountDefine.LoginEntry, callback: ValueCallback<Boolean>): Boolean {
        if (AccountManager.getInstance().isLogin()) {
            callback.onReceiveValue(true)
            return true
        }
        logTrace?.i("ChatLoginHelper", "login required, entry=$entry")
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW)
        return false
    }
}
