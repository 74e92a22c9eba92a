/*
 * Fastjson-mapped check-in payload carrying toast text, button label and jump URL; fields default
 * to empty strings.
 */
package com.alrivik.feature.integration.vipcheckin.checkin

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class Data {
    @JSONField(name = "toast")
    var toast: String? = ""

    @JSONField(name = "btn_text")
    var btnText: String? = ""

    @JSONField(name = "jump_url")
    var jumpUrl: String? = ""
}
