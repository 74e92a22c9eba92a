package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

/**
 * Keep preserves this class and its field names from shrinking; both fields stay null until set.
 */
@Keep
class Phrase {
    var phrase: String? = null
    var meanings: ArrayList<String>? = null
}
