/*
 * Serializable record of one example sentence; all four string fields are nullable and start as
 * null.
 */
package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class SentenceSample : Serializable {
    var sentence: String? = null
    var sentenceBold: String? = null
    var translation: String? = null
    var source: String? = null
}
