package com.aliyun.tongyi.hybridfeed.widget.dictionary.bean

import androidx.annotation.Keep

@Keep
class SentenceSample {
    var sentence: String? = null
    var sentenceBold: String? = null
    var translation: String? = null
    var source: String? = null
}
