package com.bririlin.kmp.base.account

/** Told when an account signs in or out. */
interface ILoginListener {
    fun onLogin() {}

    fun onLogout() {}
}
