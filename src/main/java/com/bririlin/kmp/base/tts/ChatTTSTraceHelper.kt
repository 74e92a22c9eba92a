package com.bririlin.kmp.base.tts

import com.bririlin.kmp.base.log.ULog
import io.ktor.util.date.getTimeMillis

/** The TTS chain trace: each new session starts a trace, numbered, with its start time. */
object ChatTTSTraceHelper {
    var traceId: Int = 0
        private set
    var traceStartMillis: Long = 0L
        private set

    fun startTrace() {
        traceId++
        traceStartMillis = getTimeMillis()
        ULog.i("ChatTTSTrace", "trace $traceId started at $traceStartMillis")
    }
}
