/*
 * Gives the shared modules the browser's account: uid, sign-in state, signature values and cached
 * profile, all read from AccountManager on each call. Sign-in and sign-out notifications from the
 * NotificationCenter are handed to the listeners kept here. The object registers with the center
 * on its first use, so registering a listener also starts the delivery.
 */
package com.bririlin.kmp.base.account

import android.os.Message
import com.alrivik.feature.account.AccountManager
import com.ucweb.common.util.msg.INotify
import com.ucweb.common.util.msg.NotificationCenter
import com.ucweb.common.util.msg.NotificationDef
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The KMP side's account: the browser's signed-in account (AccountManager), its session tokens and
 * profile, and its sign-in and sign-out notifications handed on to the listeners registered here.
 */
object AccountService {
    /**
     * Copy-on-write, so a listener may unregister itself inside onLogin or onLogout without
     * disturbing the loop over the list.
     */
    private val listeners = CopyOnWriteArrayList<ILoginListener>()

    private val accountNotify = object : INotify {
        override fun notify(id: Int, message: Message?) {
            when (id) {
                // Listeners are told in the order they were registered.
                NotificationDef.ACCOUNT_LOGIN_SUCCESS -> listeners.forEach { it.onLogin() }
                NotificationDef.ACCOUNT_LOGOUT_SUCCESS -> listeners.forEach { it.onLogout() }
            }
        }
    }

    init {
        NotificationCenter.getInstance().register(
            accountNotify,
            intArrayOf(NotificationDef.ACCOUNT_LOGIN_SUCCESS, NotificationDef.ACCOUNT_LOGOUT_SUCCESS),
        )
    }

    /**
     * Gives the same value as getUid(). The JvmName keeps this getter from clashing with getUid on
     * the JVM.
     */
    val uid: String?
        @JvmName("uidValue") get() = getUid()

    fun getUid(): String? = AccountManager.getInstance().uid

    fun isLogin(): Boolean = AccountManager.getInstance().isLogin

    fun createKpsWg(): String = AccountManager.getInstance().createKpsWg()

    fun createSignWg(vcode: String): String = AccountManager.getInstance().createSignWg(vcode)

    /**
     * Null when no profile is cached.
     */
    fun getAvatarUrl(): String? = AccountManager.getInstance().accountProfileFromCache?.avatar_url

    fun getNickName(): String? = AccountManager.getInstance().accountProfileFromCache?.nickname

    /**
     * Registering the same listener twice keeps one entry, so it is told only once.
     */
    fun registerLoginListener(listener: ILoginListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterLoginListener(listener: ILoginListener) {
        listeners.remove(listener)
    }
}
