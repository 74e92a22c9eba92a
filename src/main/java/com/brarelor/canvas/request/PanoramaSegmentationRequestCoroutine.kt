/*
 * Sends a bitmap to PanoramaSegmentation and forwards the result to onRequestResult under the
 * caller's edit and request types. No generation task is involved, so the request id is empty and
 * the cost time is zero.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.PanoramaSegmentation

import java.util.HashMap

internal suspend fun CanvasRequest.runPanoramaSegmentationRequest(
    bitmap: Bitmap,
    context: Algorithm.Context?,
    segmentation: PanoramaSegmentation,
    listener: CanvasRequestListener,
    editType: AIStudioEditType,
    requestType: CanvasRequestType,
) {
    // The bitmap is encoded to bytes first, and those bytes become the algorithm's input image.
    val inputBytes = CanvasImageUtils.readBytes(bitmap)

    val customData = HashMap<String, String>()
    // Only the caller's timeout is carried over; custom data is rebuilt
    val imageContext = if (context != null) {
        Algorithm.Context(context.timeout, customData)
    } else {
        Algorithm.Context(customData = customData)
    }
    // The session, utdid and ucid tags are put into the map given to the context.
    customData.apply {
        put("session_id", BrareLorStatHelper.sessionId)
        put("utdid", BrareLorStatHelper.utdid)
        put("ucid", BrareLorStatHelper.ucid)
    }

    // Suspends until segmentation returns, and the result is reported unchanged.
    val result = segmentation.processImage(
        Algorithm.InputImage.Bytes(inputBytes),
        imageContext
    )

    // The caller's request type is passed through, so one helper can serve more than one request
    // kind.
    onRequestResult(
        requestId = "",
        costTime = 0L,
        task = null,
        algorithmEditResult = result,
        listener = listener,
        editType = editType,
        requestType = requestType,
    )
}
