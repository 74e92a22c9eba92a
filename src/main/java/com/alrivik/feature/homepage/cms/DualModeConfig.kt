/*
 * Holds the four button and input-hint texts of the dual-mode home page, each mapped from a named
 * JSON key and empty when absent.
 */
package com.alrivik.feature.homepage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class DualModeConfig : BaseCMSBizData() {
    @JSONField(name = "search_btn_text")
    var searchBtnText: String = ""
    @JSONField(name = "chat_btn_text")
    var chatBtnText: String = ""
    @JSONField(name = "search_placeholder")
    var searchPlaceholder: String = ""
    @JSONField(name = "chat_placeholder")
    var chatPlaceholder: String = ""
}
