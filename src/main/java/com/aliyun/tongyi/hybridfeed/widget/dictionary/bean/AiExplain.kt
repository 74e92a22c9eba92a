/*
 * Serializable bean for one AI explanation tab, kept from shrinking, where tabOrder defaults to 0.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class AiExplain : Serializable {
    var tabKey: String? = null
    var tabName: String? = null
    var tabOrder: Int = 0
    var content: String? = null
}
