/*
 * Persists the translation source and target language codes in a private preferences file, with
 * each key prefixed by the current user id so users keep separate choices. Each getter returns
 * null until its setter has run for the same user.
 */
package com.aliyun.tongyi.widget.inputview.scene.data

import android.content.Context
import androidx.core.content.edit
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.utils.UserManager

object InputViewSceneSpSettings {
    private const val KEY_TRANSLATE_SOURCE_LANG = "key_translate_source_lang"
    private const val KEY_TRANSLATE_TARGET_LANG = "key_translate_target_lang"

    private const val SHARED_PREFERENCES_NAME = "tongyi_input_scene.sp"

    fun setTranslateSourceLang(sourceLangCode: String) {
        getPrefs().edit {
            putString(buildUserKey(KEY_TRANSLATE_SOURCE_LANG), sourceLangCode)
        }
    }

    fun getTranslateSourceLang(): String? {
        return getPrefs().getString(buildUserKey(KEY_TRANSLATE_SOURCE_LANG), null)
    }

    fun setTranslateTargetLang(targetLangCode: String) {
        getPrefs().edit {
            putString(buildUserKey(KEY_TRANSLATE_TARGET_LANG), targetLangCode)
        }
    }

    fun getTranslateTargetLang(): String? {
        return getPrefs().getString(buildUserKey(KEY_TRANSLATE_TARGET_LANG), null)
    }

    /**
     * Wipes the whole file, so the saved languages of every user are removed, not only those of
     * the current one.
     */
    fun clear() {
        getPrefs().edit {
            clear()
        }
    }

    /**
     * For user id "7" and the source key, this gives "7_key_translate_source_lang".
     */
    private fun buildUserKey(guideKey: String) = "${UserManager.getInstance().getUserId()}_$guideKey"

    private fun getPrefs() = SystemUtils.sApplication.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
}
