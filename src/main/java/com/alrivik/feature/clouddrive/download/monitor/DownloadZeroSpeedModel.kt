package com.alrivik.feature.clouddrive.download.monitor

/**
 * 数据载体
 */
internal data class DownloadZeroSpeedModel(val recordId: String, val sessionID: String, var updateType: Int = UpdateType.DEFAULT.type, var updateTime: Long)
