/*
 * Wraps one url exchange result with metadata, a code that defaults to 0 and a message.
 */
package com.alrivik.feature.solvirex.bean.novel

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class NovelVideoExchangedUrlResponse {
    @JSONField(name = "data")
    var data: NovelVideoExchangeUrlData? = null

    @JSONField(name = "metadata")
    var metaData: MetaData? = null

    @JSONField(name = "code")
    var code = 0

    @JSONField(name = "msg")
    var msg = ""
}
