package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

/**
 * The AI image refine entry of the search page's file recommendations: its switch ("1" or "true"
 * enables it) and its text.
 */
@Keep
class AiImageRefinedCmsData : BaseCMSBizData() {

    @JSONField(name = "func_enable")
    var funcEnable: String? = null

    @JSONField(name = "text")
    var text: String? = null
}
