/*
 * Sends a bitmap for outpainting through the history's generation flow and suspends until that
 * task finishes. It then collects the task's result image URL and reports the task, request id and
 * elapsed time to onRequestResult as an expand request.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Outpainting

import java.util.HashMap

internal suspend fun CanvasRequest.runExpandRequest(
    bitmap: Bitmap,
    pt: Outpainting,
    listener: CanvasRequestListener,
) {
    // Taken before the bitmap is encoded, so costTime covers encoding, submission and the wait for
    // the task.
    val eventTimestamp = System.currentTimeMillis()
    val inputBytes = CanvasImageUtils.readBytes(bitmap)

    val customData = HashMap<String, String>()
    val imageContext = Algorithm.Context(customData = customData)
    // Tags the request with the stat helper's session id, utdid and ucid.
    customData.apply {
        put("session_id", BrareLorStatHelper.sessionId)
        put("utdid", BrareLorStatHelper.utdid)
        put("ucid", BrareLorStatHelper.ucid)
    }

    val imageRequest = history.startGeneration(
        algorithm = pt,
        inputImage = Algorithm.InputImage.Bytes(inputBytes),
        context = imageContext,
    )
    val requestId = imageRequest.requestId
    // Suspends here until the generation task completes. The request id was read before this wait.
    val task: ImageProcessTask = imageRequest.task.await()

    val imageUrls = mutableListOf<String>()
    // A null retImgUrl leaves the list empty instead of failing.
    task.retImgUrl?.also { imageUrls.add(it) }
    val algorithmEditResult = CanvasImageUtils.toAlgorithmEditResult(
        task, imageUrls
    )
    // Wall-clock milliseconds, for example a start at 1000 and an end at 3500 give 2500.
    val costTime = System.currentTimeMillis() - eventTimestamp
    this@runExpandRequest.onRequestResult(
        requestId,
        costTime,
        task,
        listener,
        algorithmEditResult,
        AIStudioEditType.AIStudioTypeExpand,
        CanvasRequestType.ExpandRequest,
    )
}
