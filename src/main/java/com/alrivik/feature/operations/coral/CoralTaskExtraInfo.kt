/*
 * Parsed form of CoralTask.extra, where the JSON key call_app maps to callApp.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class CoralTaskExtraInfo {
    var withdraw = 0

    @JSONField(name = "call_app")
    var callApp: String = ""
    var group: String = ""
}
