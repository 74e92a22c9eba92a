/*
 * Holds response metadata mapped by fastjson, namely the request id string.
 */
package com.alrivik.feature.solvirex.bean.novel

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class MetaData {
    @JSONField(name = "reqId")
    var reqId = ""
}
