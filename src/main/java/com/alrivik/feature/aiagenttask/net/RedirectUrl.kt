/*
 * JSON model of a redirect target, holding a type string and a URL, both nullable.
 */
package com.alrivik.feature.aiagenttask.net

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class RedirectUrl {
    @JSONField(name = "type")
    var type: String? = null

    @JSONField(name = "url")
    var url: String? = null
}
