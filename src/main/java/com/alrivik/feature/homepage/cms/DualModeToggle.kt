/*
 * Carries a single integer mode from the JSON key "mode", defaulting to -1 when absent.
 */
package com.alrivik.feature.homepage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class DualModeToggle : BaseCMSBizData() {
    @JSONField(name = "mode")
    var mode: Int = -1
}
