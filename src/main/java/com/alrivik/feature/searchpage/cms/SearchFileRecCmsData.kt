/*
 * CMS data for search file recommendations. The JSON dataList array maps to items, and each item
 * carries display text and two flags.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class SearchFileRecCmsData : BaseCMSBizData() {

    @JSONField(name = "dataList")
    var items: List<SearchFileRecItem>? = null


    @Keep
    class SearchFileRecItem {
        var isAiImageConf = false
        var isSug = false

        @JSONField(name = "text")
        var text: String = ""

        /**
         * Only text is printed. Both flags are left out.
         */
        override fun toString(): String {
            return "SearchFileRecItem(text='$text')"
        }
    }
}
