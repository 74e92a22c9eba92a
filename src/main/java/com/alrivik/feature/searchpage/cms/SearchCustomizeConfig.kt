/*
 * Describes the fastjson-mapped CMS payload for per-business customization of the search page: a
 * list of page entries, each carrying a bizId, input bar placeholder text and two feature
 * switches.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData
import com.alrivik.feature.searchpage.guide.SearchGuideInfo

@Keep
class SearchCustomizeConfig : BaseCMSBizData() {

    @JSONField(name = "biz_data_list")
    var bizDataList: List<CustomizePageData>? = null

    @Keep
    class CustomizePageData : SearchGuideInfo() {

        @JSONField(name = "biz_id")
        var bizId: String = ""

        @JSONField(name = "input_bar_placeholder")
        var inputBarPlaceholder: String? = null

        /**
         * Both switches start as true, so an entry whose JSON lacks these fields keeps upload and
         * deep think enabled.
         */
        @JSONField(name = "enable_upload_btn")
        var enableUpload: Boolean = true

        @JSONField(name = "enable_deep_think")
        var enableDeepThink: Boolean = true
    }
}
