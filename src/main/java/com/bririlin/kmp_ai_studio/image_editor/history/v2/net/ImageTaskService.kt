package com.bririlin.kmp_ai_studio.image_editor.history.v2.net

import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmService
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * The algorithm service's generation tasks: a task is submitted under the caller's request id and
 * polled until it ends; a saved picture's file id gives back the tasks that made it.
 */
internal object ImageTaskService {
    private const val POLL_INTERVAL_MILLIS = 300L

    /** The finished task; one still running when the context's time is over comes back with code -1. */
    suspend fun run(
        requestId: String,
        compositionId: String,
        algorithm: Algorithm<*>,
        inputImage: Algorithm.InputImage?,
        context: Algorithm.Context,
    ): ImageProcessTask {
        val body = AlgorithmService.requestBody(algorithm, inputImage, context).let { request ->
            JsonObject(request + buildJsonObject {
                put("request_id", requestId)
                put("composition_id", compositionId)
            })
        }
        val deadline = System.currentTimeMillis() + context.timeout
        var task = task(AlgorithmService.post(AlgorithmService.PATH_TASK_SUBMIT, body, context.timeout))
        while (!task.isFinished) {
            if (System.currentTimeMillis() > deadline) {
                return ImageProcessTask(-1, "timeout", task.tid, task.status, task.fid, task.imgUrl, null, task.ext)
            }
            delay(POLL_INTERVAL_MILLIS)
            val query = buildJsonObject { put("task_id", task.tid ?: "") }
            task = task(AlgorithmService.post(AlgorithmService.PATH_TASK_QUERY, query, context.timeout))
        }
        return task
    }

    /** The service's answer for the picture of [fid]: its history record, or null data when it has none. */
    suspend fun history(fid: String): ResponseResult<JsonObject> {
        val answer = AlgorithmService.post(AlgorithmService.PATH_HISTORY, buildJsonObject { put("fid", fid) }, Algorithm.DEFAULT_TIMEOUT)
        val code = answer["code"]?.jsonPrimitive?.intOrNull ?: -1
        return ResponseResult(code, answer["msg"]?.jsonPrimitive?.contentOrNull, fid, if (code == 0) answer["data"] as? JsonObject else null)
    }

    private fun task(answer: JsonObject): ImageProcessTask =
        ImageProcessTask.fromJson(answer["code"]?.jsonPrimitive?.intOrNull ?: -1, answer["msg"]?.jsonPrimitive?.contentOrNull, answer["data"] as? JsonObject)
}
