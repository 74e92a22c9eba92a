/*
 * Pairs a word with its tran string; both are nullable and keyed by property name.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class RelWord : Serializable {
    var word: String? = null

    var tran: String? = null
}
