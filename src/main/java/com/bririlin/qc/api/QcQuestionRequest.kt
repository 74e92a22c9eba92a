package com.bririlin.qc.api

/** The chat SDK's question request: its id (a later request names it as its origin) and the question. */
data class QcQuestionRequest(val requestId: String, val question: QcQuestion)
