/*
 * Runs a super-resolution edit on a bitmap. It reads the image bytes, adds session, utdid and ucid
 * values to the context, and starts a generation with the given Resize algorithm through the
 * request's history. It then suspends until the task finishes and reports the result through
 * CanvasRequest.onRequestResult.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Resize

internal suspend fun requestResolutionJob(
    bitmap: Bitmap,
    canvasRequest: CanvasRequest,
    resolution: Resize,
    listener: CanvasRequestListener
) {
    val timeMill = System.currentTimeMillis()
    val inputBytes = CanvasImageUtils.readBytes(bitmap)
    val params = hashMapOf<String, String>()
    val ctx = Algorithm.Context(customData = params)
    params["session_id"] = BrareLorStatHelper.sessionId
    params["utdid"] = BrareLorStatHelper.utdid
    params["ucid"] = BrareLorStatHelper.ucid

    val asyncResult = canvasRequest.history.startGeneration(
        resolution,
        Algorithm.InputImage.Bytes(inputBytes),
        ctx,
    )

    val newTaskId = asyncResult.requestId
    // Suspends here until the task completes; the id read above is the one passed on as requestId.
    val pollingResult = asyncResult.task.await()

    // 将任务结果转换为编辑结果
    val urlList = arrayListOf<String>()
    // Gives an empty list when retImgUrl is null, otherwise a list with that single URL.
    pollingResult.retImgUrl?.run { urlList.add(this) }
    val data = CanvasImageUtils.toAlgorithmEditResult(pollingResult, urlList)

    val useTime = System.currentTimeMillis() - timeMill

    canvasRequest.onRequestResult(
        requestId = newTaskId,
        costTime = useTime,
        task = pollingResult,
        listener = listener,
        algorithmEditResult = data,
        editType = AIStudioEditType.AIStudioTypeSuperResolution,
        requestType = CanvasRequestType.ResolutionRequest
    )
}
