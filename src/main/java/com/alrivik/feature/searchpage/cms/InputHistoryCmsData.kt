/*
 * CMS data for input history: items stay null when the key is absent, and showIcon defaults to
 * false.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class InputHistoryCmsData : BaseCMSBizData() {

    @JSONField(name = "items")
    var items: List<InputHistoryItemConfig>? = null

    @JSONField(name = "show_icon")
    var showIcon: Boolean = false

}
