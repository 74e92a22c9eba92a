/*
 * Keeps speech-recognition and translation results as two ordered lists of segments and joins them
 * into display text. Both lists follow one rule: a result not marked new overwrites the last
 * segment, and a new one starts another. Readers join either the newest segments or, for
 * recognition only, all of them.
 */
package com.aliyun.tongyi.realtime.meeting

class NuiDataCache {
    private val asrStringBuild: StringBuilder = StringBuilder()

    // 列表数据结构，用于缓存所有/ASR结果
    private val asrResultList = mutableListOf<String>()

    private val translateStringBuild: StringBuilder = StringBuilder()

    // 列表数据结构，用于缓存所有翻译结果
    private val translateResultList = mutableListOf<String>()

    var hasTranslateFeature: Boolean = true

    var translateLang: String = ""

    var sourceLang: String = ""

    fun appendAsrResult(dataStr: String, isNewResult: Boolean) {
        // With an empty list a non-new result is still added, because there is no last segment to
        // replace.
        if (!isNewResult && asrResultList.isNotEmpty()) {
            asrResultList[asrResultList.size - 1] = dataStr
        } else {
            asrResultList.add(dataStr)
        }
    }

    fun getAsrResultString(total: Int): String {
        asrStringBuild.clear()
        if (asrResultList.isNotEmpty()) {
            var start = 0
            // Only the last total segments are joined: with 5 segments and total 3, start is 2 and
            // segments 2 to 4 are used; a total at or above the size uses all, and zero or a
            // negative total yields an empty string.
            if (total < asrResultList.size) {
                start = asrResultList.size - total
            }
            for (i in start..<asrResultList.size) {
                asrStringBuild.append(asrResultList[i])
            }
        }
        return asrStringBuild.toString()
    }

    fun dumpAsrResultString(): String {
        // Uses a fresh builder, so it leaves the shared asrStringBuild of getAsrResultString
        // untouched.
        val builder: StringBuilder = StringBuilder()
        if (asrResultList.isNotEmpty()) {
            for (i in asrResultList.indices) {
                builder.append(asrResultList[i])
            }
        }
        return builder.toString()
    }

    fun appendTranslateResult(dataStr: String, isNewResult: Boolean) {
        if (!isNewResult && translateResultList.isNotEmpty()) {
            translateResultList[translateResultList.size - 1] = dataStr
        } else {
            translateResultList.add(dataStr)
        }
    }

    fun getTranslateResultString(total: Int): String {
        translateStringBuild.clear()
        if (translateResultList.isNotEmpty()) {
            var start = 0
            if (total < translateResultList.size) {
                start = translateResultList.size - total
            }
            for (i in start..<translateResultList.size) {
                translateStringBuild.append(translateResultList[i])
            }
        }
        return translateStringBuild.toString()
    }
}
