package com.aliyun.tongyi.instanttranslate.bean

import java.io.Serializable

class TranslateBean {
    /** A translation record as the history pages open it. */
    class TranslateHistoryBriefBean : Serializable {
        var sessionId: String? = null
        var translationType: String? = null
        var title: String? = null
        var sourceLanguage: String? = null
        var targetLanguage: String? = null
        /** When the record was made (epoch milliseconds), as the record list gives it. */
        var createTime: Long = 0
    }
}
