/*
 * Carries one optional string from the JSON key "value", null when absent.
 */
package com.alrivik.feature.homepage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class DualModeDefault : BaseCMSBizData() {
    @JSONField(name = "value")
    var value: String? = null
}
