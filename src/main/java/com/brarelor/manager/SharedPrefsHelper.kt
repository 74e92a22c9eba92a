package com.brarelor.manager

import android.content.Context

/** The editor's saved choices: the picture format last picked in the save popup ("jpg" by default). */
object SharedPrefsHelper {
    private const val PREFS = "brarelor_editor"
    private const val KEY_SAVE_FORMAT = "save_format"
    const val DEFAULT_SAVE_FORMAT = "jpg"

    @JvmStatic
    fun getSaveFormat(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SAVE_FORMAT, DEFAULT_SAVE_FORMAT)
            ?: DEFAULT_SAVE_FORMAT

    @JvmStatic
    fun setSaveFormat(context: Context, format: String) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SAVE_FORMAT, format).apply()
    }
}
