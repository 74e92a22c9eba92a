/*
 * One CMS input history entry, pairing a tool id with an icon string.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class InputHistoryItemConfig {

    @JSONField(name = "tool_id")
    var toolId: String = ""

    @JSONField(name = "icon")
    var icon: String = ""

}
