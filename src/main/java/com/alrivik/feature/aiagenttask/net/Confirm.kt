/*
 * JSON model of a confirmation with a type, a title and a content string, all nullable.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class Confirm {
    @JSONField(name = "type")
    var type: String? = null

    @JSONField(name = "title")
    var title: String? = null

    @JSONField(name = "content")
    var content: String? = null
}
