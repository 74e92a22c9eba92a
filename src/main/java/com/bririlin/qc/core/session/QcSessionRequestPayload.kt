package com.bririlin.qc.core.session

import com.bririlin.qc.api.QcQuestionRequest

/**
 * 会话请求载荷。
 */
data class QcSessionRequestPayload(
    /**
     * 原始请求原文。
     */
    val question: QcQuestionRequest,
    /**
     * 请求类型。
     */
    val requestType: QcQuestionRequestType = QcQuestionRequestType.SEND,
    /**
     * 关联的原始请求 ID。
     */
    val originRequestId: String? = null
)
