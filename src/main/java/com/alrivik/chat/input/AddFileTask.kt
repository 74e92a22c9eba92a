/*
 * Lets the user pick files for an upload and passes them to the model. The picker follows the
 * input type, and the user may choose only as many files as upload slots remain.
 */
package com.alrivik.chat.input

import com.alrivik.chat.qk_export.MoreInputType
import com.alrivik.chat.upload.FileInput
import com.alrivik.chat.upload.SelectData

class AddFileTask(private val type: MoreInputType, private val model: InputBarVModel) {
    suspend fun run() {
        val input: FileInput = when (type) {
            MoreInputType.ALBUM -> model.elneTia
            MoreInputType.DOCUMENT -> model.documentPicker
            else -> model.cameraCapture
        }
        // Only DOCUMENT uses the document limit. ALBUM and every other type, camera included, use
        // the image limit.
        val maxCount: Int = if(type==MoreInputType.DOCUMENT){
            model.context.chatConfig.uploadConfig.document.maxCount
        }else{
            model.context.chatConfig.uploadConfig.image.maxCount
        }
        // 重新计算最大输入
        val newCount = maxCount - model.inputState.value.uploadPanelState.uploadFiles.size
        // For example, a limit of 9 with 9 files already listed gives 0, so no picker opens.
        if(newCount<=0) return
        val selectData=SelectData(newCount)
        selectData.setHost(model.context.host)
        selectData.setHideBrand(model.context.chatConfig.uploadConfig.image.hideBrand)
        val result = input.select(selectData)
        // An empty selection leaves the model unchanged.
        if (result.files.isNotEmpty()) {
            model.addFiles(type, result.files)
        }
    }
}
