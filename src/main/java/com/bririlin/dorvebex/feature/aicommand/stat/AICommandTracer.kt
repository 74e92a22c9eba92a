/*
 * Sends span events for AI command activity through one trace task, whose trace is started when
 * the object is built. Methods that start spans (reportPrompt, reportImage, reportPromptsRequest)
 * tag each span with the stored spanId. Methods that end spans (reportAudit, reportCommand,
 * reportPrompts) use the same event names, copy response fields into fixed dim keys and pass isEnd
 * = true. On the "ANDROID" platform, command spans use the chid-keyed start and end variants.
 */
package com.bririlin.dorvebex.feature.aicommand.stat

import com.bririlin.kmp.base.platform.HttpRequestInfo
import com.bririlin.kmp.base.trace.createTraceTask
import com.bririlin.dorvebex.feature.aicommand.request.AIAuditPromptResponse
import com.bririlin.dorvebex.feature.aicommand.request.AICommandResponse
import com.bririlin.dorvebex.request.Response

class AICommandTracer(traceName: String, traceId: String, spanId: String) {
    private val recommendPromptsEvent = "recommend_prompts_request"
    private val commandRequestEvent = "ai_command_request"
    private val dim0Key = "dim_0"
    private val dim1Key = "dim_1"
    private val dim2Key = "dim_2"
    private val dim3Key = "dim_3"
    private val dim4Key = "dim_4"
    private val indavgKey = "indavg_0"
    private val auditEvent = "ai_command_audit"
    /**
     * Same key string as dim0Key, but it is only ever used under the audit event.
     */
    private val auditDimKey = "dim_0"

    private val traceTask = createTraceTask()

    /**
     * Starts as "" and is overwritten in init, so every span start uses the constructor's spanId.
     */
    private var spanId: String = ""

    init {
        // Runs before any span method can be called, so every span belongs to this trace.
        traceTask.startTrace(traceName, traceId)
        this.spanId = spanId
    }

    fun reportAudit(response: Response<AIAuditPromptResponse>?) {
        val params = mutableMapOf<String, String>()
        val data = response?.data
        // With data, dim_0 holds the audit result; without it, dim_0 holds the response code. A
        // null response gives "" and code 0.
        if (data != null) {
            params[auditDimKey] = (data.auditResult)?.toString() ?: ""
        } else {
            params[auditDimKey] = response?.code?.toString() ?: ""
        }

        traceTask.endSpan(
            outSystemTraceName = auditEvent,
            code = response?.code ?: 0,
            params = params,
            isEnd = true
        )
    }

    fun reportCommand(response: Response<AICommandResponse>) {
        reportCommandWithChid("", response = response)
    }

    fun reportCommandWithChid(chid: String, response: Response<AICommandResponse>) {
        val params = mutableMapOf<String, String>()
        response.data?.let {
            params[dim1Key] = (it.outputInfo)?.outputText() ?: ""
            params["retImageUrl"] = it.resultImageUrl ?: ""

            // dim_2 is written in both branches, so the response code is always recorded when
            // present.
            params[dim2Key] = response.code?.toString() ?: ""
            params[indavgKey] = it.resultImageSize?.toString() ?: ""
            // A null auditRes becomes "" rather than "false".
            params[dim4Key] = (it.auditRes?.let { b -> if (b) "true" else "false" }) ?: ""
        } ?: run {
            params[dim2Key] = response.code?.toString() ?: ""
            params[dim3Key] = response.message ?: ""
        }

        // reportCommand reaches this line with an empty chid.
        if (HttpRequestInfo.getPlatform() == "ANDROID") {
            traceTask.endSpanWithChid(commandRequestEvent, chid, response.code ?: 0, params)
        } else {
            traceTask.endSpan(
                outSystemTraceName = commandRequestEvent,
                code = response.code ?: 0,
                params = params,
                isEnd = true
            )
        }
    }

    fun reportPrompts(prompts: List<String>) {
        traceTask.endSpan(
            outSystemTraceName = recommendPromptsEvent,
            code = 0,
            params = mapOf(
                "prompts_count" to prompts.size.toString()
            ),
            isEnd = true
        )
    }

    /**
     * Opens the audit-event span that reportAudit later ends.
     */
    fun reportPrompt(chid: String, prompt: String, extra: Map<String, String> = emptyMap()) {
        traceTask.startSpan(
            eventId = auditEvent,
            bizSpanId = spanId,
            attributeMap = mutableMapOf<String, String>().also {
                // putAll(extra) runs after these entries, so extra keys named "chid" or "prompt"
                // replace them.
                it["chid"] = chid
                it["prompt"] = prompt
            }.apply { putAll(extra) }
        )
    }

    fun reportImage(
        imageUrl: String?,
        dim0Value: String?,
        chid: String,
        extra: Map<String, String> = emptyMap()
    ) {
        val bizAttrs = mutableMapOf(
            "imageURL" to (imageUrl ?: ""),
            "chid" to chid,
            dim0Key to (dim0Value ?: "")
        )
        // Runs after the fixed entries, so extra can replace imageURL, chid or dim_0.
        bizAttrs.putAll(extra)

        if (HttpRequestInfo.getPlatform() == "ANDROID") {
            traceTask.startSpanWithChid(
                traceName = commandRequestEvent,
                chid = chid, bizSpanId = spanId,
                attributeMap = bizAttrs
            )
        } else {
            traceTask.startSpan(
                eventId = commandRequestEvent,
                bizSpanId = spanId,
                attributeMap = bizAttrs
            )
        }
    }

    /**
     * Opens the prompts span that reportPrompts ends with a prompts_count.
     */
    fun reportPromptsRequest(extra: Map<String, String> = emptyMap()) {
        traceTask.startSpan(
            eventId = recommendPromptsEvent,
            bizSpanId = spanId,
            attributeMap = mutableMapOf<String, String>().apply {
                putAll(extra)
            }
        )
    }
}
