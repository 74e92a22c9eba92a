/*
 * Every call reopens a private preferences file of the application context by name, reads or
 * writes one key, and returns. Calls without a cacheName share the default file, and the ...Value
 * forms use the file the caller names, so the same key in two files holds two separate values.
 * Writes go through apply(), so they return before the value reaches disk, but a later read in
 * this process already sees it.
 */
package com.bririlin.kmp.base.shared_preferences

import android.content.Context
import com.ucweb.common.util.ContextManager

/**
 * The KMP side's key-value store, on Android's preferences: one default file, and a named file for
 * each cacheName that a caller gives (the ...Value forms).
 */
object SharedPreferences {
    private const val DEFAULT_FILE = "kmp_shared_preferences"

    /**
     * The context is fetched again on every call, so nothing is kept between calls.
     */
    private fun prefs(cacheName: String = DEFAULT_FILE) =
        ContextManager.getApplicationContext().getSharedPreferences(cacheName, Context.MODE_PRIVATE)

    fun contains(key: String): Boolean = prefs().contains(key)

    /**
     * The platform declares this result nullable, so the elvis keeps the return non-null.
     */
    fun getString(key: String, defaultValue: String = ""): String = prefs().getString(key, defaultValue) ?: defaultValue

    fun putString(key: String, value: String) = prefs().edit().putString(key, value).apply()

    /**
     * In each typed getter, a key stored with another type makes the platform throw
     * ClassCastException instead of returning the default.
     */
    fun getInt(key: String, defaultValue: Int = 0): Int = prefs().getInt(key, defaultValue)

    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs().getBoolean(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    fun getFloat(key: String, defaultValue: Float = 0f): Float = prefs().getFloat(key, defaultValue)

    fun getStringValue(key: String, defaultValue: String, cacheName: String): String =
        prefs(cacheName).getString(key, defaultValue) ?: defaultValue

    fun putStringValue(key: String, value: String, cacheName: String) =
        prefs(cacheName).edit().putString(key, value).apply()

    fun getBooleanValue(key: String, defaultValue: Boolean, cacheName: String): Boolean =
        prefs(cacheName).getBoolean(key, defaultValue)

    fun getFloatValue(key: String, defaultValue: Float, cacheName: String): Float =
        prefs(cacheName).getFloat(key, defaultValue)
}

/** The default store, for callers that take it as a value. */
fun getSharedPreferences(): SharedPreferences = SharedPreferences
