/*
 * Sends image-editing requests from the canvas to coroutines in a shared background scope and
 * reports each outcome to a listener. Every request method with a nullable bitmap first checks it:
 * a null bitmap is answered with an empty result (empty id, zero cost, null task and null result).
 * A bitmap with positive width is handed to a per-request body function together with the
 * algorithm built for it. A zero-width bitmap launches nothing, so the listener is never called.
 * Results reach listeners through onRequestResult, which switches to the main thread, and close
 * cancels the scope so that requests launched afterwards do not run.
 */
package com.brarelor.canvas.request

import android.graphics.Bitmap
import android.text.TextUtils

import com.brarelor.canvas.AIStudioEditType
import com.bririlin.kmp_ai_studio.image_editor.history.v2.EditHistory
import com.bririlin.kmp_ai_studio.image_editor.history.v2.net.ImageProcessTask
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Algorithm
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.AlgorithmEditResult
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.ContourSegmentation
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.FetchTag
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.MainDetect
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Outpainting
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.PanoramaSegmentation
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.PromptEdit
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Redraw
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.Resize
import com.bririlin.kmp_ai_studio.image_editor.net.algorithm.WatermarkSegmentation

import kotlin.Pair

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Owns the coroutine scope used by every request, and is passed as this@CanvasRequest to several
 * of the body functions.
 */
class CanvasRequest(var history: EditHistory) {
    /**
     * SupervisorJob keeps one failed request from cancelling its siblings. Default runs the bodies
     * off the main thread. The empty handler drops uncaught exceptions instead of letting them
     * crash the process, so a failed body may never reach its listener.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, _ -> })

    // Delivers a request result to the listener on the main thread.
    internal suspend fun onRequestResult(
        requestId: String,
        costTime: Long,
        task: ImageProcessTask?,
        listener: CanvasRequestListener?,
        algorithmEditResult: AlgorithmEditResult?,
        editType: AIStudioEditType,
        requestType: CanvasRequestType
    ) {
        // withContext suspends the calling coroutine until the listener returns, so any step after
        // this call runs only once delivery has finished. When listener is null the thread switch
        // still happens but nothing is called.
        withContext(Dispatchers.Main) {
            listener?.onRequestResult(requestId, costTime, task, algorithmEditResult, editType, requestType)
        }
    }

    fun close() {
        // Cancelling the scope stops running requests and cancels any coroutine launched in it
        // later, including the empty-result reports.
        scope?.cancel()
    }

    fun requestContourSegmentation(
        bitmap: Bitmap?,
        type: AIStudioEditType,
        listener: CanvasRequestListener
    ) {
        // Even the null case is reported through a launched coroutine, so the listener is never
        // called synchronously from inside this method.
        if (bitmap == null) {
            scope.launch {
                onRequestResult(
                    "",
                    0,
                    null,
                    listener,
                    null,
                    type,
                    CanvasRequestType.ContourSegmentationRequest
                )
            }
            return
        }
        // Unlike main detect, fetch tag, panorama and watermark, this request uses a fixed context
        // value rather than one supplied by the caller.
        val context = Algorithm.Context(5000)
        val algorithm = ContourSegmentation()
        // For example, a bitmap of width 0 makes takeIf return null, so no coroutine starts and
        // the listener receives no callback at all.
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                requestContourSegmentationBody(
                    it,
                    context,
                    algorithm,
                    this@CanvasRequest,
                    listener,
                    type
                )
            }
        }
    }

    /**
     * The two masks arrive in different forms, a byte array and a string, and are passed to the
     * body unchanged and in that order.
     */
    fun requestErase(
        bitmap: Bitmap?,
        watermarkMaskBase64: ByteArray?,
        userMaskBase64: String?,
        listener: CanvasRequestListener
    ) {
        if (bitmap == null) {
            scope.launch {
                onRequestResult(
                    "",
                    0,
                    null,
                    listener,
                    null,
                    AIStudioEditType.AIStudioTypeEliminate,
                    CanvasRequestType.EliminateRequest
                )
            }
            return
        }
        // A zero-width bitmap is silently ignored here as in the other request methods.
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                requestEraseBody(watermarkMaskBase64, userMaskBase64, it, this@CanvasRequest, listener)
            }
        }
    }

    /**
     * There is no null path here because the bitmap parameter is non-null. The outpainting values
     * go straight into the algorithm before the width check.
     */
    fun requestExpand(
        bitmap: Bitmap,
        outpainting_shape: Pair<Int, Int>,
        outpainting_ori_image_shape: Pair<Int, Int>,
        outpainting_central_point_location: Pair<Float, Float>,
        roration: Int,
        listener: CanvasRequestListener
    ) {
        val algorithm = Outpainting(
            outpainting_shape,
            outpainting_ori_image_shape,
            outpainting_central_point_location,
            roration
        )
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                runExpandRequest(
                    it,
                    algorithm,
                    listener
                )
            }
        }
    }

    fun requestFetchTag(
        bitmap: Bitmap?,
        listener: CanvasRequestListener,
        editType: AIStudioEditType,
        context: Algorithm.Context?,
        requestType: CanvasRequestType
    ) {
        // The algorithm is built before the null check, so it is created even when the request
        // ends with an empty result.
        val algorithm = FetchTag()

        if (bitmap == null) {
            scope.launch {
                // The empty result carries the caller's editType and requestType, so the listener
                // can tell which request failed.
                onRequestResult("", 0, null, listener, null, editType, requestType)
            }
            return
        }
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                this@CanvasRequest.runFetchTagRequest(
                    it,
                    context,
                    algorithm,
                    listener,
                    editType,
                    requestType
                )
            }
        }
    }

    fun requestMainDetect(
        bitmap: Bitmap?,
        type: AIStudioEditType,
        context: Algorithm.Context?,
        listener: CanvasRequestListener
    ) {
        if (bitmap == null) {
            scope.launch {
                onRequestResult(
                    "",
                    0,
                    null,
                    listener,
                    null,
                    type,
                    CanvasRequestType.MainDetectRequest
                )
            }
            return
        }
        // Built only after the null check, unlike fetch tag and panorama segmentation.
        val algorithm = MainDetect()
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                runMainDetectRequest(
                    it,
                    context,
                    algorithm,
                    listener,
                    type
                )
            }
        }
    }

    fun requestPanoramaSegmentation(
        bitmap: Bitmap?,
        listener: CanvasRequestListener,
        editType: AIStudioEditType,
        context: Algorithm.Context?,
        requestType: CanvasRequestType
    ) {
        // As in requestFetchTag, the algorithm is created even when the bitmap is null.
        val algorithm = PanoramaSegmentation()
        if (bitmap == null) {
            scope.launch {
                onRequestResult("", 0, null, listener, null, editType, requestType)
            }
            return
        }
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                runPanoramaSegmentationRequest(
                    it,
                    context,
                    algorithm,
                    listener,
                    editType,
                    requestType
                )
            }
        }
    }

    fun requestRedraw(
        bitmap: Bitmap?,
        maskImageBase64: String?,
        prompt: String?,
        listener: CanvasRequestListener
    ) {
        if (bitmap == null) {
            scope.launch {
                onRequestResult(
                    "",
                    0,
                    null,
                    listener,
                    null,
                    AIStudioEditType.AIStudioTypePartRedraw,
                    CanvasRequestType.RedrawRequest
                )
            }
            return
        }
        // With a mask only the masked part is redrawn, otherwise the whole image is edited by prompt.
        val algorithm = if (!TextUtils.isEmpty(maskImageBase64)) {
            Redraw(prompt, maskImageBase64)
        } else {
            // TextUtils.isEmpty is true for both null and an empty mask, so either one selects
            // PromptEdit, for example a null mask with any prompt.
            PromptEdit(prompt)
        }
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                requestRedrawJob(
                    it,
                    this@CanvasRequest,
                    algorithm,
                    listener
                )
            }
        }
    }

    /**
     * Does no work and takes no bitmap. It only reports an empty result, asynchronously, with the
     * supplied request and edit types.
     */
    fun requestResize(
        listener: CanvasRequestListener,
        requestType: CanvasRequestType,
        type: AIStudioEditType
    ) {
        scope.launch {
            onRequestResult("", 0, null, listener, null, type, requestType)
        }
    }

    fun requestResolution(
        bitmap: Bitmap?,
        resolution: Resize.Resolution,
        listener: CanvasRequestListener
    ) {
        // The algorithm is built from the requested resolution before the null check.
        val algorithm = Resize(resolution)
        if (bitmap == null) {
            scope.launch {
                onRequestResult(
                    "",
                    0,
                    null,
                    listener,
                    null,
                    AIStudioEditType.AIStudioTypeSuperResolution,
                    CanvasRequestType.ResolutionRequest
                )
            }
            return
        }
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                requestResolutionJob(
                    it,
                    this@CanvasRequest,
                    algorithm,
                    listener
                )
            }
        }
    }

    fun requestSecurityCheck(
        sessionId: String?,
        fid: String,
        taskId: String,
        auditType: Int,
        bitmap: Bitmap?,
        listener: CanvasImageRequestListener
    ) {
        // Security checks use a different listener type, so a null bitmap is reported through
        // requestSecurityCheckEmpty rather than onRequestResult.
        if (bitmap == null) {
            scope.launch {
                requestSecurityCheckEmpty(listener)
            }
            return
        }
        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                requestSecurityCheckImage(
                    it,
                    sessionId ?: "",
                    fid,
                    taskId,
                    auditType,
                    listener
                )
            }
        }
    }

    fun requestWaterMask(
        bitmap: Bitmap?,
        type: AIStudioEditType,
        context: Algorithm.Context?,
        listener: CanvasRequestListener,
        currentImagePath: String
    ) {
        if (bitmap == null) {
            scope.launch {
                onRequestResult(
                    "",
                    0,
                    null,
                    listener,
                    null,
                    type,
                    CanvasRequestType.WaterMaskRequest
                )
            }
            return
        }
        // The watermark segmentation algorithm takes no arguments. It is paired with the caller's
        // context, which may be null.
        val algorithm = WatermarkSegmentation()

        bitmap.takeIf { it.width > 0 }?.let {
            scope.launch {
                requestWaterMaskJob(
                    it,
                    context,
                    algorithm,
                    this@CanvasRequest,
                    listener,
                    type
                )
            }
        }
    }
}
