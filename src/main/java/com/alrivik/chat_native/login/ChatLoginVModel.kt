package com.alrivik.chat_native.login

import com.alrivik.feature.account.AccountManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher

/**
 * The chat's sign-in check: an action that needs the account goes on when the user is signed in;
 * a forced check asks a signed-out user to sign in (the personal login window) and does not go on.
 */
class ChatLoginVModel {

    fun checkLogin(handle: ChatLoginCheckHandle, callback: (Boolean) -> Unit) {
        val login = AccountManager.getInstance().isLogin()
        if (!login && handle == ChatLoginCheckHandle.ForcedCheck) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW)
        }
        callback(login)
    }
}
