package com.alrivik.feature.clouddrive.download.monitor

/**
 * 零速下载的连接明细汇总
 */
data class ZeroSpeedDlDetailSummary(
    /** 连接数 */
    var conCount: Int = 0,
    /** 是否有连接及时收到数据 */
    var conHasDataIntime: Boolean = false,
    /** 无数据类型 */
    var conNoDataType: Int = 0,
    /** 是否有连接收到数据 */
    var conHasData: Boolean = false
)
