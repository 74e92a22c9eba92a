/*
 * Serializable holder pairing a pos string with a list of E2EExplainItem entries; both fields
 * start null until assigned.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
class E2EExplains : Serializable {
    var pos: String? = null
    var explain: ArrayList<E2EExplainItem>? = null
}
