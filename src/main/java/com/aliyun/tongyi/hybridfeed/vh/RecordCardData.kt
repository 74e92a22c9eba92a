package com.aliyun.tongyi.hybridfeed.vh

import com.aliyun.midware.realtimerecording.RecordProcessStatus

/**
 * 数据类
 */
data class RecordCardData(
    val sessionId: String?,
    val messageId: String?,
    val transId: String?,
    val recordId: String?,
    val agentId: String?,

    // 创建时间戳
    val createTime: Long,

    val title: String?,

    val templateId: Long,

    val processStatus: RecordProcessStatus
)
