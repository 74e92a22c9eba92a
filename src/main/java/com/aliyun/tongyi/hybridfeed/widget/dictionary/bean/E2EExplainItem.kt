/*
 * Serializable holder pairing one meaning string with its list of example strings; both fields
 * start null until assigned.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable
import java.util.ArrayList

@Keep
class E2EExplainItem : Serializable {
    var examples: ArrayList<String>? = null
    var meaning: String? = null
}
