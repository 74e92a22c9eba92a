package com.brarelor.canvas.request

import com.brarelor.canvas.AIStudioEditType
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult

/** Hears a canvas request's result, on the main thread. */
interface CanvasRequestListener {
    /**
     * [requestId] and [costTime] are the generation's (empty and 0 for a direct algorithm call), [task]
     * its task; [result] is null when no picture was given.
     */
    fun onRequestResult(
        requestId: String,
        costTime: Long,
        task: ImageProcessTask?,
        result: AlgorithmEditResult?,
        editType: AIStudioEditType,
        requestType: CanvasRequestType,
    )
}
