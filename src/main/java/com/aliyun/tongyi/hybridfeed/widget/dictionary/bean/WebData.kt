/*
 * Serializable entry pairing a phrase with a list of meanings, plus a helper that flattens them
 * into one string.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class WebData : Serializable {
    var phrase: String? = null
    var meanings: List<String>? = null

    /**
     * Space-separated join, e.g. [x, y] gives "x y"; a null or empty list gives "".
     */
    fun getMeaning(): String {
        if (meanings.isNullOrEmpty()) return ""
        val sb = StringBuilder()
        for (i in meanings!!.indices) {
            sb.append(meanings!![i])
            if (i != meanings!!.size - 1) {
                sb.append(" ")
            }
        }
        return sb.toString()
    }
}
