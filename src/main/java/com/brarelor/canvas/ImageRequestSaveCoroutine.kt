/*
 * Finishes a save request on the canvas by checking the path from the save step, logging the file
 * size and compression against the bitmap's in-memory size, and pushing the bitmap into the canvas
 * without a redraw before reporting the path to listener. As in the other coroutine bodies here,
 * invoke makes a fresh instance via create and calls invokeSuspend directly, so the body runs in
 * one pass without suspending. The listener gets an empty string only when path is null or empty;
 * otherwise it gets path, whether the canvas update succeeds or throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.brarelor.canvas

import android.graphics.Bitmap
import android.util.Log

import java.io.File
import java.util.Locale

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope

internal class ImageRequestSaveCoroutine(
        private val path: String?,
        private val listener: (String) -> Unit,
        private val bitmapMemoryMB: String,
        private val canvas: LNCanvasView,
        private val bitmap: Bitmap,
        private val methodStartTime: Long,
        continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A null or empty path means the save failed, so the listener is told with an empty string
        // and nothing further runs.
        if (path.isNullOrEmpty()) {
            Log.e("LNCanvasView", "❌ [SAVE FAILED] 图片保存失败，path 为空")
            Log.e("LNCanvasView", "   直接调用 listener.invoke(\"\") 通知失败")
            listener.invoke("")
            return Unit
        }

        // ==================== 2. 文件保存完成 ====================

        // 检查文件并获取大小
        val file = File(path!!)
        // Sizes are computed only when the file exists; KB is bytes/1024, so 2,097,152 bytes gives
        // 2048.00, and MB divides once more to give 2.00.
        val fileSizeFormatted =
                if (file.exists()) String.format("%.2f", file.length() / 1024.0f) else "unknown"
        val fileSizeMBFormatted =
                if (file.exists()) String.format(Locale.US, "%.2f", file.length() / 1024.0f / 1024.0f)
                else "unknown"

        Log.d("LNCanvasView", "   Path: $path")
        Log.d("LNCanvasView", "   File Size: ${fileSizeMBFormatted}MB (${fileSizeFormatted}KB)")
        // Ratio of the bitmap's in-memory MB to the file's MB at one decimal; an 8.00 MB bitmap
        // saved as a 2.00 MB file logs 4.0x.
        val compressionRatio = if (file.exists())
            String.format("%.1f", bitmapMemoryMB.toFloat() / fileSizeMBFormatted.toFloat())
            else "unknown"
        Log.d("LNCanvasView", "   Compression Ratio: ${compressionRatio}x")

        // ==================== 3. 更新画布显示 ====================
        try {
            val isScreenStartTime = System.currentTimeMillis()
            // The success report is made inside this callback, so the listener waits until the
            // canvas calls back; an empty HashMap goes in as the second argument.
            canvas.updateEditImageWithoutDraw(
                    bitmap,
                    HashMap()
            ) { result1, result2 ->
                val callbackDuration = System.currentTimeMillis() - isScreenStartTime
                Log.d("LNCanvasView", "   耗时: ${callbackDuration}ms")
                Log.d("LNCanvasView", "   回调参数: result1=$result1, result2=$result2")

                // ==================== 4. 最终完成 ====================
                val totalDuration = System.currentTimeMillis() - methodStartTime
                Log.d("LNCanvasView", "🏁 [END-TO-END] 完整流程总耗时: ${totalDuration}ms")

                listener.invoke(path)
            }
        } catch (e: Exception) {
            Log.e("LNCanvasView", "❌ [ERROR] 直接更新画布异常: ${e.message}", e)
            val totalDuration = System.currentTimeMillis() - methodStartTime
            Log.e("LNCanvasView", "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
            Log.e("LNCanvasView", "🏁 [END-TO-END FAILED] 完整流程总耗时: ${totalDuration}ms")
            Log.e("LNCanvasView", "   从方法调用到异常的总时间")
            Log.e("LNCanvasView", "━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━")
            // A failed canvas update still hands the path to the listener, because the save step
            // already produced one.
            listener.invoke(path)
        }
        return Unit
    }

    /**
     * Rebuilds the coroutine with the same captured values, bound to the new completion; value,
     * the scope, is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val instance =
                ImageRequestSaveCoroutine(
                        path,
                        listener,
                        bitmapMemoryMB,
                        canvas,
                        bitmap,
                        methodStartTime,
                        completion as Continuation<Any?>
                )
        return instance
    }

    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (create(scope, completion) as ImageRequestSaveCoroutine).invokeSuspend(Result.success(Unit))
    }
}
