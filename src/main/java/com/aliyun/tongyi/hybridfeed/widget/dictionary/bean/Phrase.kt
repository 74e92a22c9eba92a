/*
 * Serializable entry holding a phrase and its optional list of meanings.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class Phrase : Serializable {
    var phrase: String? = null
    var meanings: ArrayList<String>? = null
}
