/*
 * Serializable bean, kept from shrinking, with three nullable strings describing one etymology
 * entry.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class EtymologyItem : Serializable {
    var description: String? = null
    var detail: String? = null
    var source: String? = null
}
