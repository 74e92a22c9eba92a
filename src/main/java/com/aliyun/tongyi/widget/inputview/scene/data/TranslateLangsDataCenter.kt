/*
 * Keeps the translate scene's chosen source and target languages in memory, backed by
 * SharedPreferences. Each getter tries the in-memory choice, then the saved code and name, then a
 * default of auto-detect or Chinese, caching only a value read from preferences. Setters change
 * memory only; saveSelectLangs writes what the getters return. The language lists are fixed in
 * code, the source list being auto-detect followed by the targets.
 */
package com.aliyun.tongyi.widget.inputview.scene.data

import android.content.Context
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem

/**
 * 翻译场景选中的源语言、目标语言；saveSelectLangs 后在本地保存，下次启动时沿用
 */
object TranslateLangsDataCenter {

    /**
     * One preferences file holds all four keys; a language counts as saved only when its code key
     * is non-empty.
     */
    private const val SP_NAME = "sp_translate_langs"
    private const val KEY_SOURCE_CODE = "source_lang_code"
    private const val KEY_SOURCE_NAME = "source_lang_name"
    private const val KEY_TARGET_CODE = "target_lang_code"
    private const val KEY_TARGET_NAME = "target_lang_name"

    /**
     * Reads commonLangTag though it is declared further down; this works because a const val is
     * inlined at compile time.
     */
    private val defaultSourceLang = InputFormTranslateItem(TranslateLangsDataCenterKt.CODE_TRANSLATE_AUTO, "自动检测", commonLangTag)

    /** firstLetter of the common languages, listed first under their own header */
    const val commonLangTag = "common"

    val defaultTargetLangZh = InputFormTranslateItem(TranslateLangsDataCenterKt.CODE_TRANSLATE_ZH, "中文", commonLangTag)
    val defaultTargetLangEn = InputFormTranslateItem(TranslateLangsDataCenterKt.CODE_TRANSLATE_EN, "英语", commonLangTag)
    val defaultTargetLangJp = InputFormTranslateItem(TranslateLangsDataCenterKt.CODE_TRANSLATE_JP, "日语", commonLangTag)
    val defaultTargetLangKr = InputFormTranslateItem(TranslateLangsDataCenterKt.CODE_TRANSLATE_KR, "韩语", commonLangTag)

    /** the languages the translate scene offers as targets: the common ones, then by first letter */
    private val targetLangs = listOf(
        defaultTargetLangZh, defaultTargetLangEn, defaultTargetLangJp, defaultTargetLangKr,
        InputFormTranslateItem("ar", "阿拉伯语", "a"),
        InputFormTranslateItem("de", "德语", "d"),
        InputFormTranslateItem("ru", "俄语", "e"),
        InputFormTranslateItem("fr", "法语", "f"),
        InputFormTranslateItem("pt", "葡萄牙语", "p"),
        InputFormTranslateItem("th", "泰语", "t"),
        InputFormTranslateItem("es", "西班牙语", "x"),
        InputFormTranslateItem("it", "意大利语", "y"),
        InputFormTranslateItem("id", "印尼语", "y"),
        InputFormTranslateItem("vi", "越南语", "y")
    )

    /** photo translation takes only these (the codes named in TranslateLangsDataCenterKt) */
    private val photoTranslateCodes = setOf(
        TranslateLangsDataCenterKt.CODE_TRANSLATE_AUTO, TranslateLangsDataCenterKt.CODE_TRANSLATE_ZH,
        TranslateLangsDataCenterKt.CODE_TRANSLATE_EN, TranslateLangsDataCenterKt.CODE_TRANSLATE_JP,
        TranslateLangsDataCenterKt.CODE_TRANSLATE_KR
    )

    /**
     * Null means no choice in memory, so the next getter falls back to preferences.
     */
    private var selectSourceLang: InputFormTranslateItem? = null
    private var selectTargetLang: InputFormTranslateItem? = null

    /**
     * 当前选中的源语言；没有选过时读本地保存的，都没有时为自动检测
     */
    fun getSelectSourceLang(context: Context): InputFormTranslateItem {
        // The default is not cached, so while nothing is saved each call re-reads preferences and
        // returns auto-detect.
        return selectSourceLang ?: readLang(context, KEY_SOURCE_CODE, KEY_SOURCE_NAME)?.also {
            selectSourceLang = it
        } ?: defaultSourceLang
    }

    /**
     * 当前选中的目标语言；没有选过时读本地保存的，都没有时为中文
     */
    fun getSelectTargetLang(context: Context): InputFormTranslateItem {
        // Same order as the source getter, falling back to Chinese.
        return selectTargetLang ?: readLang(context, KEY_TARGET_CODE, KEY_TARGET_NAME)?.also {
            selectTargetLang = it
        } ?: defaultTargetLangZh
    }

    /** source languages: auto-detect first, then the target languages */
    fun getSourceTranslateLangs(context: Context): List<InputFormTranslateItem> = listOf(defaultSourceLang) + targetLangs

    fun getTargetTranslateLangs(context: Context): List<InputFormTranslateItem> = targetLangs

    /**
     * Searches the source list, so the auto-detect code is found too; a null or unknown code gives
     * null.
     */
    fun getTranslateItem(context: Context, code: String?): InputFormTranslateItem? =
        getSourceTranslateLangs(context).firstOrNull { it.code == code }

    /** the codes of source and target that photo translation does not take */
    fun noPhotoTranslateLangs(context: Context, source: String, target: String): List<String> =
        listOf(source, target).filter { it !in photoTranslateCodes }

    /**
     * Memory only; the choice does not outlive the process unless saveSelectLangs runs.
     */
    fun setSelectSourceLang(item: InputFormTranslateItem) {
        selectSourceLang = item
    }

    fun setSelectTargetLang(item: InputFormTranslateItem) {
        selectTargetLang = item
    }

    /** an unknown code leaves the selection as it is */
    fun setSelectSourceLangByCode(context: Context, code: String) {
        // Searches the source list, so the auto-detect code is accepted here.
        getSourceTranslateLangs(context).firstOrNull { it.code == code }?.let { selectSourceLang = it }
    }

    fun setSelectTargetLangByCode(context: Context, code: String) {
        // The target list lacks auto-detect, so that code leaves the target unchanged.
        getTargetTranslateLangs(context).firstOrNull { it.code == code }?.let { selectTargetLang = it }
    }

    /** forgets the choice in memory: the next read takes the saved one or the default */
    fun clearSelectLangs() {
        // After clearing, saveSelectLangs writes back the saved languages or the defaults rather
        // than nothing.
        selectSourceLang = null
        selectTargetLang = null
    }

    /**
     * 保存当前选中的语言
     */
    fun saveSelectLangs(context: Context) {
        // Going through the getters means an untouched side is stored as its saved or default
        // language; apply writes asynchronously.
        val source = getSelectSourceLang(context)
        val target = getSelectTargetLang(context)
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_SOURCE_CODE, source.code)
            .putString(KEY_SOURCE_NAME, source.showName)
            .putString(KEY_TARGET_CODE, target.code)
            .putString(KEY_TARGET_NAME, target.showName)
            .apply()
    }

    private fun readLang(context: Context, codeKey: String, nameKey: String): InputFormTranslateItem? {
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val code = sp.getString(codeKey, null)
        // A missing or empty code means nothing is saved; the name may still be null and is passed
        // on as is.
        if (code.isNullOrEmpty()) {
            return null
        }
        return InputFormTranslateItem(code, sp.getString(nameKey, null))
    }
}
