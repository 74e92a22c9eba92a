/*
 * Removes watermarks by passing the bitmap's bytes straight to WatermarkSegmentation.processImage,
 * whose return value is the edit result. That result is then reported through
 * CanvasRequest.onRequestResult with the caller's edit type.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.WatermarkSegmentation

internal suspend fun requestWaterMaskJob(
    bitmap: Bitmap,
    ctx: Algorithm.Context?,
    watermarkSegmentation: WatermarkSegmentation,
    canvasRequest: CanvasRequest,
    listener: CanvasRequestListener,
    editType: AIStudioEditType
) {
    val waterMarkBytes = CanvasImageUtils.readBytes(bitmap)

    val params = hashMapOf<String, String>()
    // Only the caller's timeout is carried over, and its custom data is replaced by the new map. A
    // null ctx leaves the timeout at the Context default.
    val ctxWm = if (ctx != null) Algorithm.Context(ctx.timeout, params) else Algorithm.Context(customData = params)
    params["session_id"] = BrareLorStatHelper.sessionId
    params["utdid"] = BrareLorStatHelper.utdid
    params["ucid"] = BrareLorStatHelper.ucid

    // 去水印
    val data = watermarkSegmentation.processImage(
        Algorithm.InputImage.Bytes(waterMarkBytes),
        ctxWm
    )

    // 返回结果
    canvasRequest.onRequestResult(
        requestId = "",
        costTime = 0L,
        task = null,
        listener = listener,
        algorithmEditResult = data,
        editType = editType,
        requestType = CanvasRequestType.WaterMaskRequest
    )
}
