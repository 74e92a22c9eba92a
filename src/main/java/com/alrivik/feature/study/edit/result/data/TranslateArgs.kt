/*
 * Immutable value pairing source and target language strings with an origin flag; equality and
 * copy are generated.
 */
package com.alrivik.feature.study.edit.result.data

import com.taobao.codetrack.sdk.util.ReportUtil

data class TranslateArgs(
    val sourceLang: String,
    val targetLang: String,
    val origin: Boolean
) {
    companion object {
        /**
         * Runs once when the companion is first initialized, passing a fixed id to ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(1676737594)
        }
    }
}
