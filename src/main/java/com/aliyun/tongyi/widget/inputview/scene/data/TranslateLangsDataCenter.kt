package com.aliyun.tongyi.widget.inputview.scene.data

import android.content.Context
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormTranslateItem

/**
 * 翻译场景选中的源语言、目标语言；saveSelectLangs 后在本地保存，下次启动时沿用
 */
object TranslateLangsDataCenter {

    private const val SP_NAME = "sp_translate_langs"
    private const val KEY_SOURCE_CODE = "source_lang_code"
    private const val KEY_SOURCE_NAME = "source_lang_name"
    private const val KEY_TARGET_CODE = "target_lang_code"
    private const val KEY_TARGET_NAME = "target_lang_name"

    private val defaultSourceLang = InputFormTranslateItem(TranslateLangsDataCenterKt.CODE_TRANSLATE_AUTO, "自动检测")
    private val defaultTargetLang = InputFormTranslateItem(TranslateLangsDataCenterKt.CODE_TRANSLATE_ZH, "中文")

    private var selectSourceLang: InputFormTranslateItem? = null
    private var selectTargetLang: InputFormTranslateItem? = null

    /**
     * 当前选中的源语言；没有选过时读本地保存的，都没有时为自动检测
     */
    fun getSelectSourceLang(context: Context): InputFormTranslateItem {
        return selectSourceLang ?: readLang(context, KEY_SOURCE_CODE, KEY_SOURCE_NAME)?.also {
            selectSourceLang = it
        } ?: defaultSourceLang
    }

    /**
     * 当前选中的目标语言；没有选过时读本地保存的，都没有时为中文
     */
    fun getSelectTargetLang(context: Context): InputFormTranslateItem {
        return selectTargetLang ?: readLang(context, KEY_TARGET_CODE, KEY_TARGET_NAME)?.also {
            selectTargetLang = it
        } ?: defaultTargetLang
    }

    /**
     * 保存当前选中的语言
     */
    fun saveSelectLangs(context: Context) {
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
        if (code.isNullOrEmpty()) {
            return null
        }
        return InputFormTranslateItem(code, sp.getString(nameKey, null))
    }
}
