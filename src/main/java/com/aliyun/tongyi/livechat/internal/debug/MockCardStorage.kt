/*
 * Keeps one mock card message per type in a private SharedPreferences file opened through the
 * application context; readCard yields null for a type that was never saved.
 */
package com.aliyun.tongyi.livechat.internal.debug

import android.content.Context

import com.ucweb.common.util.ContextManager

internal object MockCardStorage {
    private const val CARD_DATA_PREFS_NAME = "livechat_mock_card_data"

    fun readCard(type: String): String? {
        return ContextManager.getApplicationContext()
            .getSharedPreferences(CARD_DATA_PREFS_NAME, Context.MODE_PRIVATE)
            .getString(type, null)
    }

    fun saveCard(type: String, msg: String) {
        val prefs = ContextManager.getApplicationContext()
            .getSharedPreferences(CARD_DATA_PREFS_NAME, Context.MODE_PRIVATE)
        // apply writes in the background, and saving the same type again replaces the earlier
        // message.
        prefs.edit().putString(type, msg).apply()
    }
}
