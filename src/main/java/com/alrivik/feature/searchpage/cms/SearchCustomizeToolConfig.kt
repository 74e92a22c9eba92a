/*
 * Maps the customized search tool CMS JSON. fastjson binds biz_tool_list to entries, and each
 * entry pairs a biz_id with its ai_tool_list.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData
import com.alrivik.feature.searchpage.aitool.BaseAiToolData

@Keep
class SearchCustomizeToolConfig : BaseCMSBizData() {

    @JSONField(name = "biz_tool_list")
    var bizToolList: List<CustomizeToolData>? = null

    @Keep
    class CustomizeToolData {

        @JSONField(name = "biz_id")
        var bizId: String = ""

        /**
         * When this is null, SearchCustomizeToolCmsModel skips the whole entry.
         */
        @JSONField(name = "ai_tool_list")
        var toolList: List<BaseAiToolData>? = null
    }
}
