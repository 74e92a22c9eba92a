/*
 * Loads the bitmap for a key and scene, logs its dimensions, the draft file size and the load
 * time, then either reports failure or passes the bitmap to performSave. When
 * shouldPerformSecurityCheckOnExport is true, saving waits for the security check callback and
 * goes ahead only when it reports success. Otherwise the save is reported to stats and performed
 * at once. An exception while starting either path gets the same dialog, stat and progress
 * handling as a null bitmap.
 */
package com.brarelor

import android.util.Log

import com.brarelor.stat.BrareLorStatHelper
import com.brarelor.utils.EditorImageExtra

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "AIEditorMainViewControllerV2"

/**
 * 加载 Bitmap 并保存。
 */
internal suspend fun BrareLorMainViewControllerV2.loadAndSaveBitmap(
    bitmapKey: String,
    scene: String,
    draftPath: String,
    loadStartTime: Long,
    finalFormat: String,
    isCloudSave: Boolean,
    isUserCancelled: AtomicBoolean,
) {
    val bitmap = EditorImageExtra.loadBitmap(bitmapKey, scene)
    // Taken right after loading, so LoadTime spans from the caller's loadStartTime to bitmap
    // ready, e.g. 1000 and 1350 log 350ms.
    val loadEndTime = System.currentTimeMillis()

    // 计算草稿文件大小
    var sizeBytes = -1L
    // sizeBytes stays -1 when the file is missing or File access throws, so a size lookup failure
    // never stops the export.
    try {
        val draftFile = File(draftPath)
        if (draftFile.exists()) {
            sizeBytes = draftFile.length()
        }
    } catch (e: Exception) {
        // 取不到大小时按未知处理
    }
    // Only positive sizes are shown in megabytes with two decimals, e.g. 3145728 bytes gives 3.00;
    // an empty or unknown file logs Unknown.
    val draftFileSize = if (sizeBytes > 0L) {
        val sizeMB = sizeBytes / 1024f / 1024f
        String.format("%.2f", sizeMB)
    } else {
        "Unknown"
    }

    // 打印导出请求日志
    Log.d(TAG, "📤 [EXPORT] 开始导出图片")
    // Safe calls are needed because the null check comes later, so a failed load logs nullxnull.
    Log.d(TAG, "   Size: ${bitmap?.width}x${bitmap?.height}")
    Log.d(TAG, "   DraftFileSize: ${draftFileSize}MB")
    Log.d(TAG, "   LoadTime: ${loadEndTime - loadStartTime}ms")
    Log.d(TAG, "   Time: ${System.currentTimeMillis()}")

    // A null bitmap shows the error dialog, records the failure and hides progress.
    if (bitmap == null) {
        Log.e(TAG, "❌ [EXPORT] Bitmap 为空")
        showResultDialog(null, "保存异常")
        statSave("Bitmap 为空", isCloudSave)
        hideProgressDialog()
    } else {
        // 保存图片
        try {
            if (shouldPerformSecurityCheckOnExport()) {
                Log.d(TAG, "🧾 [EXPORT] 安全检测检查通过，准备审核")
                Log.d(TAG, "   Time: ${System.currentTimeMillis()}")
                requestAndHandleSecurityCheck(bitmap, isUserCancelled) { success ->
                    Log.d(TAG, "🔒 [EXPORT] 安全审核结果: $success")
                    Log.d(TAG, "   Time: ${System.currentTimeMillis()}")
                    if (!success) {
                        return@requestAndHandleSecurityCheck
                    }
                    // The save format is resolved only after approval, from the requested format
                    // and the bitmap.
                    val saveFormat = resolveFinalSaveFormat(
                        finalFormat,
                        bitmap
                    )
                    performSave(
                        saveFormat = saveFormat,
                        bitmap = bitmap,
                        isCloudSave = isCloudSave,
                        isUserCancelled = isUserCancelled,
                        isFromReaim = false
                    )
                }
            } else {
                Log.d(TAG, "🧾 [EXPORT] 非安全检测检查，准备导出图片")
                Log.d(TAG, "   Time: ${System.currentTimeMillis()}")
                // The save is reported to stats before the format is resolved, and only on this
                // path.
                BrareLorStatHelper.reportSaveBitmap(true, bitmap)
                Log.d(TAG, "🧾 [EXPORT] 准备导出图片")
                val saveFormat = resolveFinalSaveFormat(
                    finalFormat,
                    bitmap
                )
                performSave(
                    saveFormat = saveFormat,
                    bitmap = bitmap,
                    isCloudSave = isCloudSave,
                    isUserCancelled = isUserCancelled,
                    isFromReaim = true
                )
            }
        } catch (e: Exception) {
            // The log keeps the message and the throwable, while statSave receives the full stack
            // trace text.
            Log.e(TAG, "❌ [EXPORT] 异常: ${e.message}", e)
            showResultDialog(null, "保存异常")
            statSave(Log.getStackTraceString(e), isCloudSave)
            hideProgressDialog()
        }
    }
}
