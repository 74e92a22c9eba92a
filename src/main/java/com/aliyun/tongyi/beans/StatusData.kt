package com.aliyun.tongyi.beans

/**
 * The notification permission's state: "authorized" or "notAuthorized".
 */
data class StatusData(
    val notificationStatus: String
)
