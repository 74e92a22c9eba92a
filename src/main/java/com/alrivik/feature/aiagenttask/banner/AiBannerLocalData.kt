/*
 * Mutable record of a banner's display time, display count and item ids, mapped by fastjson to
 * snake_case keys.
 */
package com.alrivik.feature.aiagenttask.banner

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
data class AiBannerLocalData(
    @JSONField(name = "display_time")
    var displayTime: Long,
    @JSONField(name = "display_count")
    var displayCount: Int,
    @JSONField(name = "item_ids")
    var itemIds: List<String>
)
