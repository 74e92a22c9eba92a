/*
 * Copies an exported video file to the device gallery and reports the outcome. The Boolean result
 * reaches the caller at once, while videoSaveResult is set in a coroutine launched on scope, so
 * observers may see it after this returns. A missing file or a thrown error both yield false.
 */
package com.alrivik.feature.aivideo.preview

import android.util.Log
import com.alrivik.feature.aivideo.stat.AiVideoPreviewStatHelper
import com.alrivik.feature.aivideo.stat.AiVideoTraceHelper
import com.alrivik.feature.searchpage.aistudio.video.RenvaVanMaterialModel
import com.ucweb.common.util.ContextManager
import java.io.File
import kotlinx.coroutines.launch
import org.libpag.PAGGallerySaver

suspend fun ZaoDianVideoPreviewViewModel.saveVideoSuspend(
    destPath: String,
    errCode: Int,
    errMsg: String?,
): Boolean {
    return try {
        val file = File(destPath)
        // A missing file skips the gallery copy and the success stat.
        if (file.exists()) {
            exportStartTime = System.currentTimeMillis()
            PAGGallerySaver.saveVideoToGallery(ContextManager.getApplicationContext(), file)

            // 上报保存成功埋点
            AiVideoPreviewStatHelper.statVideoSaved(null, from, statExtras)

            scope.launch {
                videoSaveResult.setValue(true)
            }
            RenvaVanMaterialModel.getInstance().requestUpdate { }

            true
        } else {
            scope.launch {
                videoSaveResult.setValue(false)
            }
            false
        }

    } catch (e: Throwable) {
        Log.e("AiVideoPreviewViewModel", "saveVideo error", e)
        scope.launch {
            videoSaveResult.setValue(false)
        }

        // errCode and errMsg are reported only after an exception, and a null message becomes an
        // empty string.
        AiVideoTraceHelper.exportResult(errCode, errMsg ?: "")
        false
    }
}
