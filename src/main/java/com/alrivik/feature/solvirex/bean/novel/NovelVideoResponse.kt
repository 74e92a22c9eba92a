/*
 * Wraps a list of novel video articles together with metadata, a code and a message.
 */
package com.alrivik.feature.solvirex.bean.novel

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class NovelVideoResponse {
    @JSONField(name = "data")
    var data: MutableList<NovelVideoArticle>? = null

    @JSONField(name = "metadata")
    var metadata: MetaData? = null

    @JSONField(name = "code")
    var code = 0

    @JSONField(name = "msg")
    var msg = ""
}
