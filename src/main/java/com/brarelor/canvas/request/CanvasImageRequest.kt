package com.brarelor.canvas.request

import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmService
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.util.Base64

/** The canvas's requests about a picture itself, sent to the algorithm service. */
object CanvasImageRequest {
    /**
     * The content check of a picture before it is saved: the service's verdict for the picture of
     * the editing session's task goes to [listener] ("" and the error when the check failed).
     */
    suspend fun requestSecurity(
        sessionId: String,
        fid: String,
        taskId: String?,
        auditType: Int,
        bytes: ByteArray,
        listener: CanvasImageRequestListener,
    ) {
        val body = buildJsonObject {
            put("session_id", sessionId)
            put("fid", fid)
            put("task_id", taskId ?: "")
            put("audit_type", auditType)
            put("image", Base64.getEncoder().encodeToString(bytes))
        }
        val verdict = try {
            val answer = AlgorithmService.post(AlgorithmService.PATH_SECURITY, body, Algorithm.DEFAULT_TIMEOUT)
            (answer["data"] as? JsonObject)?.get("verdict")?.jsonPrimitive?.contentOrNull
                ?: throw IllegalStateException(answer["msg"]?.jsonPrimitive?.contentOrNull ?: "no verdict")
        } catch (e: Exception) {
            listener.onResult("", e)
            return
        }
        listener.onResult(verdict, null)
    }
}
