// Stand-in for the chat SDK's image preview (com.alrivik.chat.input.filepreview): the picked image
// opens in a browser web window (LOAD_URL), the chosen one of the panel's images.
package com.alrivik.chat.input.filepreview

import android.net.Uri
import com.alrivik.chat.input.UploadFileState
import com.alrivik.chat.input.upload.UploadItemUiInfo
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.io.File

interface ImagePreviewer {
    fun preview(files: List<UploadFileState>, items: List<UploadItemUiInfo>, index: Int)
}

object ImagePreviewerImpl : ImagePreviewer {
    override fun preview(files: List<UploadFileState>, items: List<UploadItemUiInfo>, index: Int) {
        val file = files.getOrNull(index)?.fileData ?: return
        val url = file.filePath?.let { Uri.fromFile(File(it)).toString() } ?: file.url ?: return
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, url)
    }
}
