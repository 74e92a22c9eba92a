package com.bririlin.kmp_ai_studio.image_editor.net.algorithm

import com.alrivik.business.us.cd.CDParamsService
import com.aliyun.tongyi.network.OkHttpProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * The image editor's algorithm service, over the app's shared HTTP client: each request is a POST
 * of JSON to a path under the host of the cloud parameter "ai_editor_algorithm_host", answered with
 * the envelope {"code", "msg", "data"} (code 0: done).
 */
internal object AlgorithmService {
    const val PATH_PROCESS = "/api/image_editor/algorithm/process"
    const val PATH_TASK_SUBMIT = "/api/image_editor/task/submit"
    const val PATH_TASK_QUERY = "/api/image_editor/task/query"
    const val PATH_HISTORY = "/api/image_editor/history"
    const val PATH_SECURITY = "/api/image_editor/security/check"

    val host: String
        get() = CDParamsService.getInstance().getParamValue("ai_editor_algorithm_host", "https://ai-editor.app.example")

    /** The answer's envelope; an HTTP failure or an answer that is no JSON throws. */
    suspend fun post(path: String, body: JsonObject, timeoutMillis: Long): JsonObject = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(host + path)
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        val call = OkHttpProvider.defaultClient.newCall(request)
        call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS)
        call.execute().use { response ->
            val text = response.body?.string()
            if (!response.isSuccessful || text.isNullOrEmpty()) throw IOException("algorithm service $path: HTTP ${response.code}")
            Json.parseToJsonElement(text).jsonObject
        }
    }

    /** An algorithm's request: its name and parameters, the picture and the caller's values. */
    fun requestBody(algorithm: Algorithm<*>, inputImage: Algorithm.InputImage?, context: Algorithm.Context): JsonObject =
        buildJsonObject {
            put("algorithm", algorithm.name)
            put("params", algorithm.params())
            when (inputImage) {
                is Algorithm.InputImage.Bytes -> put("image", Base64.getEncoder().encodeToString(inputImage.bytes))
                is Algorithm.InputImage.Url -> put("image_url", inputImage.url)
                null -> {}
            }
            put("custom_data", buildJsonObject { context.customData.forEach { (k, v) -> put(k, v) } })
        }
}
