/*
 * Traces one resource download. startTrace creates a trace task with a random id and opens the
 * download span. reportResult later finishes that trace with a status code and tags built from the
 * result and the download record. Both methods wrap their work in runCatching, so exceptions come
 * back as a Result instead of being thrown.
 */
package com.bririlin.kmp_ai_studio.image_editor.resource

import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.trace.ITraceTask
import com.bririlin.kmp.base.trace.newTraceTask
import com.bririlin.kmp_ai_studio.image_editor.AsResult
import com.bririlin.kmp_ai_studio.image_editor.download.DownloadRecord

internal class ResourceDownloadTraceHelper {

    private var trace: ITraceTask? = null

    fun startTrace() = runCatching {
        trace = newTraceTask().apply {
            begin(
                "as_ai_editor_trace",
                UUID.getRandomUUID()
            )
            beginSpan(SPAN_AS_RESOURCE_DOWNLOAD_SPAN)
        }
    }

    fun reportResult(result: AsResult<Boolean>, record: DownloadRecord) = runCatching {
        val tagMap = mutableMapOf<String, String?>().apply {
            // "1" unless the value is a Failure, in which case "0".
            put("dim_0", if (result.value !is AsResult.Failure) "1" else "0")
            put(
                "dim_1",
                if (result.value is AsResult.Failure) {
                    // Uses the failure's message, or "unknown_error" when it has none.
                    result.failure?.errorMessage ?: "unknown_error"
                } else {
                    "success"
                }
            )
            put("dim_2", record.resourceId)
            put("dim_3", record.resourceType)
            put(
                "download_url",
                record.url
            )
        }
        // Finishes with 0 on success and -1 on failure; if startTrace never set a trace, nothing
        // is reported.
        trace?.finish(
            if (result.value !is AsResult.Failure) 0 else -1, tagMap
        )
    }

    companion object {
        const val SPAN_AS_RESOURCE_DOWNLOAD_SPAN = "span_as_resource_download"
    }
}
