package com.alrivik.feature.pagetranslate

import com.alrivik.model.setting.SettingModel
import com.alrivik.services.cms.CMSServiceUtil

/**
 * The page translation's languages and modes: the built-in language lists (used while the remote
 * configuration gives none), the default translate mode, and whether pages are translated at once
 * (the user's own switch once set, else the remote default).
 */
object TranslateLanguageConfig {
    private const val KEY_AUTO_TRANSLATE = "setting_auto_translate_switch"
    private const val KEY_AUTO_TRANSLATE_LOCAL = "setting_auto_translate_local"

    /** How a translated page shows: the translation only, or each passage in both languages. */
    enum class TranslateMode(val value: Int) {
        ONLY_TRANSLATED(0),
        TWO_LANGUAGES(1)
    }

    /** The language a page's own language code names, as the panels show it; the code itself when unknown. */
    private val LANGUAGE_NAMES = linkedMapOf(
        "zh" to "简体中文", "en" to "英语", "ja" to "日语", "ko" to "韩语", "fr" to "法语",
        "de" to "德语", "es" to "西班牙语", "ru" to "俄语", "pt" to "葡萄牙语", "it" to "意大利语"
    )

    fun getDefaultSourceLanguages(): Array<String> = LANGUAGE_NAMES.values.filter { it != "简体中文" }.toTypedArray()

    fun getDefaultTargetLanguages(): Array<String> = LANGUAGE_NAMES.values.toTypedArray()

    /** The language that pages are put into unless the user picks another. */
    fun getDefaultTargetLanguage(): String = LANGUAGE_NAMES.getValue("zh")

    /** The name of the language a page declares (its lang attribute, "en-US" ...); null for none. */
    fun languageNameOf(langCode: String?): String? {
        val code = langCode?.trim()?.lowercase()?.substringBefore('-')?.substringBefore('_')
        if (code.isNullOrEmpty()) {
            return null
        }
        return LANGUAGE_NAMES[code] ?: code
    }

    /** The wheel's value (counted from 1) of the language in the list; the first when it is not there. */
    fun indexOfLanguage(languages: Array<String>, language: String?): Int {
        val index = languages.indexOf(language)
        return if (index < 0) 1 else index + 1
    }

    fun getDefaultTranslateMode(): Int =
        CMSServiceUtil.getIntConfig("cms_page_translate_default_mode", TranslateMode.ONLY_TRANSLATED.value)

    /** The remote default of translating pages at once. */
    fun getCmsAutoTranslate(): Boolean = CMSServiceUtil.getBooleanConfig("cms_page_translate_auto_default", false)

    /** Whether the user has set the switch himself, so that his setting counts and not the remote default. */
    fun useLocalSetting(): Boolean = SettingModel.getInstance().getBoolean(KEY_AUTO_TRANSLATE_LOCAL, false)

    /** The user set the switch (its value is saved under setting_auto_translate_switch). */
    fun setLocalAutoTranslate(enabled: Boolean) {
        SettingModel.getInstance().setBoolean(KEY_AUTO_TRANSLATE_LOCAL, true)
    }

    /** Whether an offered page is translated at once. */
    fun isAutoTranslate(): Boolean =
        if (useLocalSetting()) SettingModel.getInstance().getBoolean(KEY_AUTO_TRANSLATE, true) else getCmsAutoTranslate()
}
