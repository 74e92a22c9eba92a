/*
 * Serializable bean, kept from shrinking, for one basic explanation entry whose fields are all
 * nullable.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class BasicExplains : Serializable {
    var pos: String? = null
    var text: String? = null
    var trans: String? = null
}
