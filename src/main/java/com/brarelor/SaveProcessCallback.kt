/*
 * Finishes a save. It computes the elapsed time from startTime and the saved file's size, hides
 * the progress dialog, and shows either the cloud-save dialog or the result dialog. It then sends
 * save statistics and a trace span. It is a (Boolean, Uri?, Boolean) function, so it can be passed
 * wherever such a lambda is expected.
 */
package com.brarelor

import android.graphics.Bitmap
import android.net.Uri

import com.brarelor.itrace.SaveImageTraceHelper
import com.brarelor.stat.BrareLorStatHelper

class SaveProcessCallback(
    private val startTime: Long,
    private val controller: BrareLorMainViewController,
    private val bitmap: Bitmap,
    private val format: String,
    private val traceTag: String
) : (Boolean, Uri?, Boolean) -> Unit {

    override fun invoke(success: Boolean, uri: Uri?, isWangpan: Boolean) {

        val duration = System.currentTimeMillis() - startTime
        // Size is -1 when the save failed or returned no uri, so a successful save with a null uri
        // still reports -1.
        val sizeB =  if (success && uri != null) controller.getFileSizeFromUri(uri) else -1L

        controller.hideProgressDialog()

        if (isWangpan) {
            // The cloud-save dialog receives status 1 for success and 2 for failure.
            controller.showCloudSaveDialog(bitmap, if (success) 1 else 2)
        } else {
            controller.showResultDialog(
                bitmap,
                if (success) "作品保存成功" else "保存失败",
                success,
                uri,
                sizeB,
                format
            )
        }

        // Statistics are sent only when the panel reports a request duration; a null panel or
        // duration skips both branches.
        val durationTime = controller.mainPanelView?.getRequestDurationTime()?.toLong()
        if (durationTime != null) {
            if (success) {
                // This success shadows the parameter and comes from the panel, not from the save
                // outcome.
                controller.mainPanelView?.getSuccess()?.let { success ->
                    val editHistory = controller.editHistory
                    BrareLorStatHelper.statSaveImage(
                        photoGenConfig = controller.mainPanelView?.getGenList(),
                        success = success,
                        failReason = controller.mainPanelView?.getFailReason(),
                        genTime = durationTime,
                        finalUrl = controller.mainPanelView?.getFinalUrl(),
                        originUrl = controller.mainPanelView?.getOriginUrl(),
                        saveType = if (isWangpan) "wangpan" else "local",
                        prompt = controller.mainPanelView?.getPrompt(),
                        isBanana = editHistory.hasBananaGeneration() || editHistory.hasBananaEdit(),
                        fileSizeInBytes = sizeB,
                        stampInfo = editHistory.buildStampInfo(),
                    )
                }
            } else {
                // The failure is recorded under the bitmapNull5 tag with the route's cloud-save
                // flag.
                controller.statSave("bitmapNull5", controller.config.routeData.isCloudSave)
            }
        }

        // Tracing runs whatever the duration check found, and reports the size and the elapsed
        // milliseconds on success.
        if (success) {
            SaveImageTraceHelper.traceSaveSuccess(controller.SPAN_IMG_SAVE, traceTag, true, sizeB,duration)
        } else {
            SaveImageTraceHelper.traceSaveFailure(controller.SPAN_IMG_SAVE, traceTag,"保存失败", duration)
        }
    }
}
