package com.brarelor.itrace

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * The save trace of the image editor: a trace is started by name when a save begins and its span
 * (span_image_save) is ended with the result message and the cost in ms.
 */
object SaveImageTraceHelper {
    private const val TAG = "SaveImageTrace"

    private val starts = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun startTrace(traceName: String) {
        starts[traceName] = System.currentTimeMillis()
        Log.i(TAG, "start $traceName")
    }

    /** Ends span of trace traceName with its message; an unknown trace is logged as such. */
    @JvmStatic
    fun endSpan(span: String, traceName: String, message: String, cost: Long) {
        val started = starts.remove(traceName)
        Log.i(TAG, "end $span of $traceName (${if (started == null) "not started" else "started $started"}): $message, ${cost}ms")
    }

    @JvmStatic
    fun traceSaveSuccess(span: String, traceName: String, success: Boolean, sizeBytes: Long, cost: Long) {
        endSpan(span, traceName, "success=$success size=$sizeBytes", cost)
    }

    @JvmStatic
    fun traceSaveFailure(span: String, traceName: String, reason: String, cost: Long) {
        endSpan(span, traceName, "failure: $reason", cost)
    }
}
