/*
 * Exports the editor's current draft as a template file, uploads it under the item id, and shows a
 * toast with the outcome. A blank result cancels early, and an empty layer list stops before
 * upload; each return path clears isUploadingTemplate.
 */
package com.brarelor

import android.widget.Toast

import com.bririlin.kmp_ai_studio.image_editor_v2.download.AsRDownloader
import com.alrivik.ui.toast.ToastManager

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * 导出草稿模板并上传。
 */
internal suspend fun BrareLorMainViewControllerV2.uploadTemplate(
    result: String?,
    itemId: String,
) {
    if (result.isNullOrBlank()) {
        ToastManager.getInstance().showToast("已取消上传", Toast.LENGTH_SHORT)
        isUploadingTemplate.set(false)
        return
    }
    val file = File(AsRDownloader.getInstanceLazy(), "template_${UUID.randomUUID()}")
    val template = editorContext.createDraft()
        .exportTemplate(file.absolutePath).template
    // A null template also lands here, since the safe-call chain yields null.
    if (template?.draftData?.layers.isNullOrEmpty()) {
        ToastManager.getInstance()
            .showToast("模版数据为空，请稍后再试一下", Toast.LENGTH_SHORT)
        isUploadingTemplate.set(false)
        return
    }
    if (template == null) {
        isUploadingTemplate.set(false)
        return
    }
    val success = template.uploadAsync(
        CoroutineScope(Dispatchers.IO), itemId
    ).await()
    // The success text counts layers by type, e.g. two filter, one color and no beauty layers give
    // 2, 1 and 0.
    ToastManager.getInstance().showToast(
        if (!success) "上传失败" else
            "成功，滤镜：${template.draftData.layers.count { it.type == "filter" }}," +
            "调色：${template.draftData.layers.count { it.type == "color" }}" +
            "美颜：${template.draftData.layers.count { it.type == "beauty" }}",
        Toast.LENGTH_SHORT
    )
    isUploadingTemplate.set(false)
}
