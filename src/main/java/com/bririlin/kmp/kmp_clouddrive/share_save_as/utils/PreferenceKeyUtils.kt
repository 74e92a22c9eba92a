/*
 * Reads and writes string preferences scoped to the current account by joining each key and the
 * uid with an underscore.
 */
package com.bririlin.kmp.kmp_clouddrive.share_save_as.utils

import com.bririlin.kmp.base.account.AccountService
import com.bririlin.kmp.base.shared_preferences.getSharedPreferences

object PreferenceKeyUtils {

    fun getUserPreference(key: String, defaultValue: String): String {
        val uid = AccountService.getUid()
        // With no uid, reads return the default; for example, key "sort" with uid "42" reads
        // "sort_42".
        if (uid.isNullOrEmpty()) {
            return defaultValue
        } else {
            return getSharedPreferences().getString("${key}_$uid", defaultValue)
        }
    }

    fun putUserPreference(key: String, value: String) {
        val uid = AccountService.getUid()
        // Without a uid, the write is dropped silently, so nothing is ever stored under an
        // unscoped key.
        if (uid.isNullOrEmpty()) {
            return
        } else {
            getSharedPreferences().putString("${key}_$uid", value)
        }
    }
}
