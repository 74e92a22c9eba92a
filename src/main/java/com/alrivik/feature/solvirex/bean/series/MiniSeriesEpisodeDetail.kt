/*
 * Holds one mini-series episode's fields for fastjson to fill. Each @JSONField maps a snake_case
 * JSON key onto its camelCase property, and @Keep keeps the class from being stripped or renamed
 * when the code is shrunk.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class MiniSeriesEpisodeDetail {

    var id: String = ""
    var name: String = ""

    @JSONField(name = "ums_id")
    var umsId: String = ""

    @JSONField(name = "hcover_url")
    var hcoverUrl: String = ""

    /**
     * Defaults to a single space, unlike the other string fields.
     */
    var introduction: String = " "

    @JSONField(name = "vcover_url")
    var vcoverUrl: String = ""

    @JSONField(name = "episode_no")
    var episodeNo: Int = 0

    /**
     * Starts as a fresh EpisodeInteraction rather than null.
     */
    var interaction: EpisodeInteraction = EpisodeInteraction()

    var status: Int = 0

    @JSONField(name = "item_id")
    var itemId: String = ""

    @JSONField(name = "item_type")
    var itemType: Int = 0

    @JSONField(name = "sub_item_type")
    var subItemType: Int = 0

    var strategy: Int = 0

    var recoid: String = ""

    @JSONField(name = "session_id")
    var sessionId: String = ""

    @JSONField(name = "channel_id")
    var channelId: String = ""
}
