/*
 * Carries one code card's fields; codeWithLanguage wraps the code in a Markdown fence tagged with
 * its language.
 */
package com.aliyun.midware.mainchat.code

data class CardBodyData(
    val id: Int,
    val title: String,
    val codeLanguage: String,
    val codeContent: String,
    val codePreviewStatus: CodePreviewStatus,
) {
    val codeWithLanguage: String get() {
        return "```${codeLanguage}\n${codeContent}\n```"
    }

    /**
     * The fixed path is appended as is, so a baseUrl ending in a slash gives a double slash.
     */
    fun getCodePreviewUrl(baseUrl:String): String {
        return baseUrl + "/app/tongyi/codePreviewPage/preview-hybrid"
    }

    companion object {
        var TEMPLE_CARD_BODY_DATA:CardBodyData? = null
    }
}
