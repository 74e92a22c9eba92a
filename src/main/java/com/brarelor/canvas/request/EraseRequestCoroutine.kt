/*
 * Erases the masked areas as a tracked generation. It encodes the bitmap, starts an Eliminate
 * through canvasRequest.history and waits for the task. It then wraps the returned image as an
 * edit result and reports it with the generation's request id and elapsed time.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Eliminate

/**
 * Erases what lies under the watermark's and the user's masks: a generation through
 * history.startGeneration, reported with its request id and measured cost as an eliminate.
 */
internal suspend fun requestEraseBody(
    watermarkMask: ByteArray?,
    userMaskBase64: String?,
    bitmap: Bitmap,
    canvasRequest: CanvasRequest,
    listener: CanvasRequestListener,
) {
    // Taken before encoding, so the reported cost covers encoding, sending and waiting for the
    // task.
    val timeMill = System.currentTimeMillis()
    val inputBytes = CanvasImageUtils.readBytes(bitmap)
    val customData = hashMapOf(
        "session_id" to BrareLorStatHelper.sessionId,
        "utdid" to BrareLorStatHelper.utdid,
        "ucid" to BrareLorStatHelper.ucid,
    )
    val generation = canvasRequest.history.startGeneration(
        Eliminate(watermarkMask, userMaskBase64),
        Algorithm.InputImage.Bytes(inputBytes),
        Algorithm.Context(customData = customData),
    )
    // Suspends until the task completes; if the task fails, await throws and nothing is reported.
    val task = generation.task.await()
    // listOfNotNull yields an empty list when the task returned no image url.
    val data = CanvasImageUtils.toAlgorithmEditResult(task, listOfNotNull(task.retImgUrl))
    canvasRequest.onRequestResult(
        requestId = generation.requestId,
        costTime = System.currentTimeMillis() - timeMill,
        task = task,
        listener = listener,
        algorithmEditResult = data,
        editType = AIStudioEditType.AIStudioTypeEliminate,
        requestType = CanvasRequestType.EliminateRequest,
    )
}
