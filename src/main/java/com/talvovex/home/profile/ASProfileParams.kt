package com.talvovex.home.profile

import android.util.Base64

/** The parameters a profile page is opened with. */
object ASProfileParams {

    /**
     * The user id a profile link carries in URL-safe Base64; empty when it is no such text (the
     * caller then takes the signed-in user).
     */
    @JvmStatic
    fun decryptUserId(encryptedUserId: String): String {
        if (encryptedUserId.isEmpty()) return ""
        return try {
            val text = String(Base64.decode(encryptedUserId, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING), Charsets.UTF_8)
            if (text.isNotEmpty() && text.all { it.isLetterOrDigit() || it == '_' || it == '-' }) text else ""
        } catch (e: IllegalArgumentException) {
            ""
        }
    }
}
