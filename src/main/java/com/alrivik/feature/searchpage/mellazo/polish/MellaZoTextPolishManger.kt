package com.alrivik.feature.searchpage.mellazo.polish

/**
 * The AI picture's prompt polishing: whether a polish is running (MellaZoTextPolishMangerKt's
 * states) and the trace of the last polish request for its stats. A polish that is interrupted or
 * reset leaves the state idle, so its late answer is dropped by whoever checks the state.
 */
object MellaZoTextPolishManger {

    @Volatile
    private var status: Int = MellaZoTextPolishMangerKt.STATE_NONE

    /** The last polish request's trace (address, body, answer), for the result stats. */
    @JvmStatic
    @Volatile
    var traceData: MellaZoPolishTraceData? = null

    @JvmStatic
    fun getStatus(): Int = status

    @JvmStatic
    fun isPolishing(): Boolean = status == MellaZoTextPolishMangerKt.STATE_POLISHING

    @JvmStatic
    fun startPolish() {
        status = MellaZoTextPolishMangerKt.STATE_POLISHING
    }

    @JvmStatic
    fun markPolishing() = startPolish()

    /** The polish answered (or failed): idle again, its trace kept for the stats. */
    @JvmStatic
    fun finishPolish() {
        status = MellaZoTextPolishMangerKt.STATE_NONE
    }

    /** Stops a running polish: true when one was running (now idle), null when none was. */
    @JvmStatic
    fun tryInterrupt(): Boolean? {
        if (!isPolishing()) {
            return null
        }
        reset()
        return true
    }

    @JvmStatic
    fun clearTraceData() {
        traceData = null
    }

    /** Idle, with no trace. */
    @JvmStatic
    fun reset() {
        status = MellaZoTextPolishMangerKt.STATE_NONE
        traceData = null
    }
}
