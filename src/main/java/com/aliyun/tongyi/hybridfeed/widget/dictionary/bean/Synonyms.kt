/*
 * Serializable synonym group of two nullable strings and a word list, with one helper that joins
 * the list for display.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Synonyms : Serializable {
    var pos: String? = null
    var trans: String? = null
    var words: List<String>? = null


    /**
     * Joins words with " / " and no trailing separator, e.g. [a, b] gives "a / b"; a null or empty
     * list gives "".
     */
    fun getWords_2(): String {
        if (words.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        for (i in words!!.indices) {
            sb.append(words!![i])
            if (i != words!!.size - 1) {
                sb.append(" / ")
            }
        }
        return sb.toString()
    }
}
