/*
 * Runs the FetchTag algorithm directly on a bitmap and passes the result to two places: the
 * current editor context's label infos and onRequestResult. No history task is involved, so no
 * request id, task or cost time is reported. The caller chooses the edit type and the request
 * type.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap

import com.brarelor.canvas.AIStudioEditType
import com.brarelor.canvas.utils.CanvasImageUtils
import com.brarelor.stat.BrareLorStatHelper
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.FetchTag

import java.util.HashMap

internal suspend fun CanvasRequest.runFetchTagRequest(
    bitmap: Bitmap,
    context: Algorithm.Context?,
    fetchTag: FetchTag,
    listener: CanvasRequestListener,
    editType: AIStudioEditType,
    requestType: CanvasRequestType,
) {
    val inputBytes = CanvasImageUtils.readBytes(bitmap)

    val customData = HashMap<String, String>()
    // Only the caller's timeout is carried over; custom data is rebuilt
    val imageContext = if (context != null) {
        Algorithm.Context(context.timeout, customData)
    } else {
        Algorithm.Context(customData = customData)
    }
    // Adds the same session, utdid and ucid tags that every request in this package sends.
    customData.apply {
        put("session_id", BrareLorStatHelper.sessionId)
        put("utdid", BrareLorStatHelper.utdid)
        put("ucid", BrareLorStatHelper.ucid)
    }

    // This suspending call returns one result, which serves both as label data and as the edit
    // result.
    val result = fetchTag.processImage(
        Algorithm.InputImage.Bytes(inputBytes),
        imageContext
    )

    // With no current editor context the label update is skipped, but the result is still
    // reported.
    EditorContext.current()?.also {
        // A null labelInfos is passed on as an empty list.
        it.updateLabelInfos(result.labelInfos ?: emptyList())
    }

    // The request id is empty and the cost time is zero because this call has no generation task
    // to identify or time.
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
