package com.aliyun.tongyi.assistant

import com.aliyun.tongyi.login.LoginUser

/**
 * The signed-in user as the avatar editor is given it: nick and avatar link, read from LoginUser.
 * getAccount answers null while nobody is signed in; an unset nick or avatar reads null.
 */
internal class Account(val nick: String?, val avatarUrl: String?) {
    companion object {
        fun getAccount(): Account? {
            val user = LoginUser.instance
            if (user.userId.isEmpty()) {
                return null
            }
            return Account(user.nick.ifEmpty { null }, user.headLink.ifEmpty { null })
        }
    }
}
