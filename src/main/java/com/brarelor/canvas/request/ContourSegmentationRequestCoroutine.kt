/*
 * Runs contour segmentation as a direct call. The bitmap is encoded and sent with the session
 * identifiers under the caller's timeout, then the result goes to canvasRequest.onRequestResult
 * with an empty request id, zero cost and no task.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.ContourSegmentation

/**
 * Calls the contour segmentation directly, with no history task, in the request's own time limit;
 * the subject's mask comes back in the result.
 */
internal suspend fun requestContourSegmentationBody(
    bitmap: Bitmap,
    context: Algorithm.Context,
    segmentation: ContourSegmentation,
    canvasRequest: CanvasRequest,
    listener: CanvasRequestListener,
    editType: AIStudioEditType,
) {
    // PNG when the bitmap has alpha, otherwise JPEG at quality 90.
    val inputBytes = CanvasImageUtils.readBytes(bitmap)
    val customData = hashMapOf(
        "session_id" to BrareLorStatHelper.sessionId,
        "utdid" to BrareLorStatHelper.utdid,
        "ucid" to BrareLorStatHelper.ucid,
    )
    // A new Context keeps only the caller's timeout, with the session identifiers as its custom
    // data; with no try here, an exception escapes to the caller.
    val result = segmentation.processImage(
        Algorithm.InputImage.Bytes(inputBytes),
        Algorithm.Context(context.timeout, customData)
    )
    // The listener sees ContourSegmentationRequest as the request type.
    canvasRequest.onRequestResult(
        requestId = "",
        costTime = 0L,
        task = null,
        listener = listener,
        algorithmEditResult = result,
        editType = editType,
        requestType = CanvasRequestType.ContourSegmentationRequest,
    )
}
