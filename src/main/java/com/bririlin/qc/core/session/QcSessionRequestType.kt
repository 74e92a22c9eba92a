package com.bririlin.qc.core.session

/** How a session request is sent: SEND, a new question (the only kind its callers make). */
enum class QcQuestionRequestType { SEND }
