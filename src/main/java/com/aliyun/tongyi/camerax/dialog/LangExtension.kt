/*
 * Packs a source and target language pair into a JSON string under four fixed keys, and supplies a
 * fixed list of two languages with a lookup from a language code to its short name.
 */
package com.aliyun.tongyi.camerax.dialog

import com.aliyun.tongyi.camerax.bean.WheelBean
import org.json.JSONObject

const val LANG_SRC = "srcLanguage"
const val LANG_TARGET = "targetLanguage"
const val LANG_SRC_NAME = "srcName"
const val LANG_TARGET_NAME = "targetName"

fun langExtraInfo(
    srcLang: String,
    srcLangName: String,
    targetLang: String,
    targetLangName: String
): String {
    val jsonObject = JSONObject()
    jsonObject.put(LANG_SRC, srcLang)
    jsonObject.put(LANG_SRC_NAME, srcLangName)
    jsonObject.put(LANG_TARGET, targetLang)
    jsonObject.put(LANG_TARGET_NAME, targetLangName)
    return jsonObject.toString()
}

/**
 * Writes the same four keys as the string overload, taking each bean's code as the language and
 * its shortName as the name.
 */
fun langExtraInfo(src: WheelBean, target: WheelBean): String {
    val jsonObject = JSONObject()
    jsonObject.put(LANG_SRC, src.code)
    jsonObject.put(LANG_SRC_NAME, src.shortName)
    jsonObject.put(LANG_TARGET, target.code)
    jsonObject.put(LANG_TARGET_NAME, target.shortName)
    return jsonObject.toString()
}

/**
 * Builds a new list on every call, so callers can change it without affecting later lookups.
 */
fun langList(): MutableList<WheelBean> {
    val beans = ArrayList<WheelBean>()
    beans.add(WheelBean("zh", "中文", "中"))
    beans.add(WheelBean("en", "英语", "英"))
    return beans
}

fun langName(langCode: String): String {
    // Searches a fresh list by exact code match; a code that is not listed, such as "fr", yields
    // an empty string.
    return langList().find { it.code == langCode }?.shortName ?: ""
}
