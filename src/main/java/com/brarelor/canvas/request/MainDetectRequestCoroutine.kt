/*
 * Sends a bitmap to the MainDetect algorithm and forwards the result to onRequestResult as a
 * MainDetectRequest. It builds the same stat-tagged context as the other direct requests. With no
 * generation task, it reports an empty request id and zero cost time.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.MainDetect

import java.util.HashMap

internal suspend fun CanvasRequest.runMainDetectRequest(
    bitmap: Bitmap,
    context: Algorithm.Context?,
    mainDetect: MainDetect,
    listener: CanvasRequestListener,
    editType: AIStudioEditType,
) {
    // The bitmap is turned into bytes by CanvasImageUtils before it is sent.
    val inputBytes = CanvasImageUtils.readBytes(bitmap)

    val customData = HashMap<String, String>()
    // Only the caller's timeout is carried over; custom data is rebuilt
    val imageContext = if (context != null) {
        Algorithm.Context(context.timeout, customData)
    } else {
        Algorithm.Context(customData = customData)
    }
    customData.apply {
        put("session_id", BrareLorStatHelper.sessionId)
        put("utdid", BrareLorStatHelper.utdid)
        put("ucid", BrareLorStatHelper.ucid)
    }

    // Suspends until the algorithm returns. Unlike tag fetching, this call leaves the editor
    // context's labels unchanged.
    val result = mainDetect.processImage(
        Algorithm.InputImage.Bytes(inputBytes),
        imageContext
    )

    // The request type is fixed here, while the edit type comes from the caller.
    onRequestResult(
        requestId = "",
        costTime = 0L,
        task = null,
        algorithmEditResult = result,
        listener = listener,
        editType = editType,
        requestType = CanvasRequestType.MainDetectRequest,
    )
}
