/*
 * Serializable holder for an optional name string and value string.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NameValuePair : Serializable {
    var name: String? = null
    var value: String? = null
}
