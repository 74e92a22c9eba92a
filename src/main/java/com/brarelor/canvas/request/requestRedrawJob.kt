/*
 * Turns a bitmap into a part-redraw edit: it reads the image bytes, adds session, utdid and ucid
 * values to the call context, starts a generation through the request's history, suspends until
 * the task finishes, then passes the result, elapsed time and request id to
 * CanvasRequest.onRequestResult.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult

internal suspend fun requestRedrawJob(
    bitmap: Bitmap,
    canvasRequest: CanvasRequest,
    redrawAlgorithm: Algorithm<AlgorithmEditResult>,
    listener: CanvasRequestListener
) {
    // The timer covers byte reading, the wait and conversion; for example, starting at 1000 ms and
    // ending at 4500 ms gives a costTime of 3500.
    val timeMill = System.currentTimeMillis()
    val inputBytes = CanvasImageUtils.readBytes(bitmap)
    val params = hashMapOf<String, String>()
    val ctx = Algorithm.Context(customData = params)
    params["session_id"] = BrareLorStatHelper.sessionId
    params["utdid"] = BrareLorStatHelper.utdid
    params["ucid"] = BrareLorStatHelper.ucid

    val asyncResult = canvasRequest.history.startGeneration(
        redrawAlgorithm,
        Algorithm.InputImage.Bytes(inputBytes),
        ctx,
    )

    val newTaskId = asyncResult.requestId
    val pollingResult = asyncResult.task.await()

    // 将任务结果转换为编辑结果
    val urlList = arrayListOf<String>()
    // The list holds one URL, or none when retImgUrl is null.
    pollingResult.retImgUrl?.run { urlList.add(this) }
    val data = CanvasImageUtils.toAlgorithmEditResult(pollingResult, urlList)

    val useTime = System.currentTimeMillis() - timeMill

    canvasRequest.onRequestResult(
        requestId = newTaskId,
        costTime = useTime,
        task = pollingResult,
        listener = listener,
        algorithmEditResult = data,
        editType = AIStudioEditType.AIStudioTypePartRedraw,
        requestType = CanvasRequestType.RedrawRequest
    )
}
