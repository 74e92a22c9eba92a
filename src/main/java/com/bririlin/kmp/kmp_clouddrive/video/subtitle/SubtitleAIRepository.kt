/*
 * Submits an AI subtitle job to the cloud drive host, then polls its task on an IO coroutine and
 * turns each JSON envelope into listener calls. submit posts the request and then calls follow in
 * the same coroutine; follow loops on the task query and sends both failure paths through fail.
 * All three write the shared state field, and the polling job ties them to one submission.
 * Listener calls come from the IO thread.
 */
package com.bririlin.kmp.kmp_clouddrive.video.subtitle

import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.AISubtitleGenerateState
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleAIRepository
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleAIRepositoryKt
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResultListener
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ResumeResultListener
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubmitResultListener
import com.bririlin.kmp.kmp_clouddrive.net.CloudDriveRequest
import com.bririlin.kmp.kmp_clouddrive.video.model.AISubtitleGenerateStatus
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAIResultData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleAISubmitData
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleCheckAIData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The AI subtitle service on the cloud drive's API host: a task is submitted (POST
 * .../ai_subtitle/submit, a translation with the task whose subtitle it translates), then its
 * progress is asked for (GET .../ai_subtitle/task) until it is made or failed. The one task followed
 * is the last one submitted.
 */
class SubtitleAIRepository : ISubtitleAIRepository {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later submissions can
     * still launch; IO suits the blocking execute calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Read on every poll answer, so setting it while a task runs redirects the remaining reports.
     */
    private var resultListener: ResultListener? = null
    /**
     * Written from the IO coroutine and read by generateState: GENERATING after an accepted
     * submit, FINISHED on success, NO on failure.
     */
    private var state = AISubtitleGenerateState()
    /**
     * The submit-and-poll coroutine of the latest submission.
     */
    private var polling: Job? = null

    override fun setResultListener(listener: ResultListener?) {
        resultListener = listener
    }

    /**
     * A job cancelled mid-poll leaves its last state, GENERATING, in place.
     */
    override fun generateState(): AISubtitleGenerateState = state

    /**
     * An empty transfer task id marks a fresh generation rather than a translation.
     */
    override fun submitAISubtitle(
        fid: String, checkData: SubtitleCheckAIData, sourceLanguage: String, translateLanguage: String, bilingual: Int,
        listener: SubmitResultListener, resumeResultListener: ResumeResultListener,
    ) = submit("", fid, checkData, sourceLanguage, translateLanguage, bilingual, listener, resumeResultListener)

    override fun submitAISubtitleTranslate(
        transferTaskId: String, fid: String, checkData: SubtitleCheckAIData, sourceLanguage: String, translateLanguage: String,
        bilingual: Int, listener: SubmitResultListener, resumeResultListener: ResumeResultListener,
    ) = submit(transferTaskId, fid, checkData, sourceLanguage, translateLanguage, bilingual, listener, resumeResultListener)

    private fun submit(
        transferTaskId: String, fid: String, checkData: SubtitleCheckAIData, sourceLanguage: String, translateLanguage: String,
        bilingual: Int, listener: SubmitResultListener, resumeResultListener: ResumeResultListener,
    ) {
        // Cancellation takes effect only at delay or ensureActive, because execute blocks rather
        // than suspends.
        polling?.cancel()
        polling = scope.launch {
            val body = buildJsonObject {
                put("fid", fid)
                put("transfer_task_id", transferTaskId)
                // Falls back to the language found by the check: "" with checkData.sourceLanguage
                // "en" sends "en", and with both missing it sends "".
                put("source_language", sourceLanguage.ifEmpty { checkData.sourceLanguage ?: "" })
                put("translate_language", translateLanguage)
                put("bilingual", bilingual)
            }
            val answer = call(Request.Builder().url(url(PATH_SUBMIT, emptyMap()))
                .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())))
            // A job that a newer submit cancelled while its request ran stops here, so it cannot
            // report a stale answer.
            currentCoroutineContext().ensureActive()
            val data = answer.data
            // call maps network errors, unparsable bodies and missing codes to -1, so they all
            // land here; a success code without a data object also counts as failure.
            if (answer.code != ISubtitleAIRepositoryKt.RESPONSE_CODE_SUCCESS || data == null) {
                listener.onFailed(answer.code, answer.message)
                return@launch
            }
            // A missing status reads 0, and a missing predict_complete_time reads 0.
            val submitData = SubtitleAISubmitData(data.string("task_id"), data.int("status"), data["predict_complete_time"]?.jsonPrimitive?.longOrNull ?: 0)
            val taskId = submitData.taskId ?: ""
            // A missing task id becomes "", and polling then queries with task_id "".
            state = AISubtitleGenerateState(taskId, ISubtitleAIRepositoryKt.GENERATE_STATUS_GENERATING)
            listener.onSuccess(answer.message, submitData)
            // Running inside the launched job means cancelling polling also stops this loop.
            follow(taskId, resumeResultListener)
        }
    }

    /**
     * Each round waits first, so the first query goes out 500 ms after the submit succeeds.
     */
    private suspend fun follow(taskId: String, resumeResultListener: ResumeResultListener) {
        while (true) {
            delay(POLL_MILLIS)
            val answer = call(Request.Builder().url(url(PATH_TASK, mapOf("task_id" to taskId))).get())
            currentCoroutineContext().ensureActive()
            val data = answer.data
            // A failed query ends the task as failed, with no result data.
            if (answer.code != ISubtitleAIRepositoryKt.RESPONSE_CODE_SUCCESS || data == null) {
                fail(taskId, answer.code, answer.message, null, resumeResultListener)
                return
            }
            val result = SubtitleAIResultData(
                taskId = taskId,
                subtitleUrl = data.string("subtitle_url"),
                sourceLanguage = data.string("source_language") ?: "",
                translateLanguage = data.string("translate_language") ?: "",
                vendor = data.string("vendor") ?: "",
                status = data.int("status"),
                progress = data.int("progress"),
            )
            // For example, a status that is neither fail nor success, with progress 40, reports
            // onSuccess(40, null, ...) and loops again.
            when (result.status) {
                AISubtitleGenerateStatus.TRANSFER_FAIL.status -> {
                    // Prefers the task's own message over the envelope's.
                    fail(taskId, answer.code, data.string("message") ?: answer.message, result, resumeResultListener)
                    return
                }
                AISubtitleGenerateStatus.TRANSFER_SUCCESS.status -> {
                    state = AISubtitleGenerateState(taskId, ISubtitleAIRepositoryKt.GENERATE_STATUS_FINISHED)
                    // Progress is reported as 100 whatever the server's progress field says, and
                    // the subtitle url is passed only here.
                    resultListener?.onSuccess(100, result.subtitleUrl, result.sourceLanguage, result.translateLanguage, result.vendor, result.status)
                    resumeResultListener.onSuccess(taskId, result.status, null, result)
                    return
                }
                else -> resultListener?.onSuccess(result.progress, null, result.sourceLanguage, result.translateLanguage, result.vendor, result.status)
            }
        }
    }

    /**
     * The shared end of both failure paths; state NO stops generateState from showing the task as
     * generating.
     */
    private fun fail(taskId: String, code: Int, message: String, result: SubtitleAIResultData?, resumeResultListener: ResumeResultListener) {
        ULog.e(TAG, "ai subtitle task $taskId failed: $code $message")
        state = AISubtitleGenerateState(taskId, ISubtitleAIRepositoryKt.GENERATE_STATUS_NO)
        // Reports TRANSFER_FAIL even when only the query failed; without result data, language and
        // vendor are "".
        resultListener?.onFailed(result?.sourceLanguage ?: "", result?.vendor ?: "", AISubtitleGenerateStatus.TRANSFER_FAIL.status, message)
        // A status of -1 tells the listener that no task data came back.
        resumeResultListener.onFailed(code, message, taskId, result?.status ?: -1, result)
    }

    private class Answer(val code: Int, val message: String, val data: JsonObject?)

    /**
     * addQueryParameter escapes each value before it joins the url.
     */
    private fun url(path: String, params: Map<String, String>) =
        (CloudDriveHelper.getCloudDriveHost() + path).toHttpUrl().newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()

    private fun call(builder: Request.Builder): Answer = try {
        // execute blocks the IO thread, and use closes the response on every path.
        CloudDriveRequest.client.newCall(builder.header("Referer", CloudDriveHelper.getCloudDriveHost() + "/").build()).execute().use { response ->
            val envelope = qkJson().parseToJsonElement(response.body?.string() ?: "").jsonObject
            // A missing code reads -1, never the success code; data that is absent or not an
            // object becomes null.
            Answer(envelope.int("code", -1), envelope.string("message") ?: "", envelope["data"] as? JsonObject)
        }
    } catch (e: Exception) {
        // Parse errors land here too, as code -1; an exception without a message gets "network
        // error".
        Answer(-1, e.message ?: "network error", null)
    }

    private fun JsonObject.string(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

    /**
     * Missing, null or non-numeric values give the default, 0 unless another is passed.
     */
    private fun JsonObject.int(key: String, default: Int = 0): Int = this[key]?.jsonPrimitive?.intOrNull ?: default

    companion object {
        private const val TAG = "SubtitleAIRepository"
        private const val PATH_SUBMIT = "/1/clouddrive/video/ai_subtitle/submit"
        private const val PATH_TASK = "/1/clouddrive/video/ai_subtitle/task"
        /**
         * Half a second between task queries, so two queries per second while a task runs.
         */
        private const val POLL_MILLIS = 500L
    }
}
