/*
 * Holds one playback record. createTime is fixed at construction, and the other fields keep their
 * defaults until a caller sets them.
 */
package com.alrivik.feature.solvirex.stat

import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle

class VideoEvent {
    /**
     * 创建时间
     */
    val createTime: Long = System.currentTimeMillis()

    /**
     * 数据来源
     */
    var source = "unknown"

    /**
     * 播放时长
     */
    var playDuration = 0L

    /**
     * 视频业务信息
     */
    var article: MiniSeriesArticle? = null

    /**
     * 场景
     */
    var scene = ""

    /**
     * 重试次数
     */
    var retryCount = 0
}
