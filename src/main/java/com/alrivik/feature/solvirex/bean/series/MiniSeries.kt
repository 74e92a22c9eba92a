package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/** A mini series as the series API gives it: its id, name, number of episodes and vertical cover. */
@Keep
class MiniSeries {
    var id: String = ""
    var name: String = ""

    @JSONField(name = "episode_total_count")
    var episodeTotalCount: Int = 0

    @JSONField(name = "vcover_url")
    var vCoverUrl: String = ""
}
