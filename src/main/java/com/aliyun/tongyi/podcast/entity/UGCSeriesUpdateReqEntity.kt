package com.aliyun.tongyi.podcast.entity

/**
 * 更新播客系列
 */
data class UGCSeriesUpdateReqEntity (
    var seriesId: String? = null,
    var cover: String? = null,
    var topic: String? = null,
    var freqConf: String? = null,
    var styleConf: String? = null
)
