/*
 * CMS settings for the mini-series bubble, mapped from JSON keys by fastjson; fields keep their
 * defaults when a key is absent.
 */
package com.alrivik.ui.bubble.model

import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

class MiniSeriesBubbleCmsData : BaseCMSBizData() {

    @JSONField(name = "valid_his_days")
    var validHistoryDays: Int = 0

    @JSONField(name = "max_close_cnt")
    var maxCloseCount: Int = 2

    @JSONField(name = "disable_days")
    var disableDays: Int = 0

    @JSONField(name = "min_episode_no")
    var minEpisodeNo: Int = 0
}
