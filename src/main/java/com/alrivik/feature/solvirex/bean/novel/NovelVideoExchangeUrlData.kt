/*
 * Carries an exchanged video url and its expire date. The date defaults to 0 and can only be read
 * from outside.
 */
package com.alrivik.feature.solvirex.bean.novel

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class NovelVideoExchangeUrlData {
    @JSONField(name = "url")
    var url = ""

    @JSONField(name = "expireDate")
    var expireDate: Long = 0
        private set
}
