/*
 * Serializable translation result holding per-image beans, a content string and a selected index,
 * which it can flatten into one labelled text.
 */
package com.aliyun.tongyi.hybridfeed.bean.translate

import java.io.Serializable

class TranslateResult : Serializable {
    var translateList: List<TranslateBean>? = null

    var resultContent: String? = null

    var selectIndex: Int? = null

    fun getConcatTranslateResult(): String {
        val sb = StringBuilder()
        this.translateList?.forEach { bean ->
            sb.append("图片" + (bean.index ?: "") + "内容翻译:\n")
            bean.translateParagraph?.forEach {
                sb.append("原文:\n")
                // A null ori_text or translate_text is appended as the text null.
                sb.append(it.ori_text)
                sb.append("\n")
                sb.append("译文:\n")
                sb.append(it.translate_text)
                sb.append("\n")
            }
        }
        return sb.toString()
    }

}
