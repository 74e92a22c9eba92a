/*
 * Logs a save under one trace id. traceSaveStart keeps the current id or creates a random UUID
 * one. traceSaveResult logs under that id and then clears it, so the next start makes a fresh id.
 * A result logged with no start prints trace=null. The id is volatile, but the read and set in
 * traceSaveStart are not one atomic step.
 */
package com.brarelor.trace

import android.util.Log
import java.util.UUID

/** The editor's trace: one trace id for an editing task, and the save's start and result. */
object EditorTracer {
    private const val TAG = "EditorTracer"

    @Volatile
    private var traceId: String? = null

    @JvmStatic
    fun currentTraceId(): String? = traceId

    @JvmStatic
    fun traceSaveStart(location: String, format: String) {
        val id = traceId ?: UUID.randomUUID().toString().also { traceId = it }
        Log.i(TAG, "save start trace=$id location=$location format=$format")
    }

    @JvmStatic
    fun traceSaveResult(
        isSuccess: Boolean,
        location: String,
        exportBitmapFormat: String,
        imageQuality: Float = 0f,
        width: Int = 0,
        height: Int = 0,
        failReason: String = "",
    ) {
        Log.i(TAG, "save result trace=$traceId success=$isSuccess location=$location " +
            "format=$exportBitmapFormat quality=$imageQuality size=${width}x$height reason=$failReason")
        traceId = null
    }
}
