/*
 * Holds a word, its stem and a list of RelContainer entries; RawDataCollection reads it from the
 * "relWord" key.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class RelWords : Serializable {
    var word: String? = null

    var stem: String? = null

    var rels: List<RelContainer>? = null
}
