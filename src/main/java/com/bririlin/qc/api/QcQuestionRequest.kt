package com.bririlin.qc.api

/** The chat SDK's question request, as a session request's payload holds it; no caller reads or sets a field of it. */
class QcQuestionRequest
