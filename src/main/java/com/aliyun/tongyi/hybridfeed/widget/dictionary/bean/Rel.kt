package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * One group of words sharing a root: their part of speech and the words (JSON keys pos and words).
 */
@Keep
class Rel : Serializable {
    var pos: String? = null

    var words: List<RelWord>? = null
}
