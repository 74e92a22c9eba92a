package com.alrivik.chat.input

import com.alrivik.chat.InputBarContext
import com.alrivik.chat.input.multimodal.MultimodalInputConfig
import com.alrivik.chat.qk_export.MoreInputType
import com.alrivik.chat.upload.MDFileData
import com.alrivik.chat.upload.serivce.UploadResult
import org.json.JSONObject

/** The input bar's whole state: its text, mode, files, keyboard and sending. */
data class ChaInputState(
    val multiModalState: MultiModalInputState,
    val textInputState: TextInputState,
    val inputBarContext: InputBarContext,
    val text: String? = null,
    val sendEnabled: Boolean = false,
    val uploadPanelState: UploadPanelState = UploadPanelState(),
    val softInputShown: Boolean = false,
    val webKeyboardShowing: Boolean = false,
    val canInterrupt: Boolean = false,
    val needLogin: Boolean = false,
    val sendStatus: SendStatus = SendStatus.DEFAULT,
    val studyActionBarData: JSONObject? = null,
)

/** The 'more' panel's file inputs. */
data class MultiModalInputState(val config: MultimodalInputConfig)

/** The picked files above the text, and the suggestion and input type that came with them. */
data class UploadPanelState(
    val sugText: String? = null,
    val moreInputType: MoreInputType? = null,
    val uploadFiles: List<UploadFileState> = emptyList(),
) {
    val isUploading: Boolean get() = uploadFiles.any { it.uploadingState == UploadFileState.UploadingState.UPLOADING }

    /** Nothing is uploading and no upload failed. */
    val canSend: Boolean get() = uploadFiles.all { it.uploadingState == UploadFileState.UploadingState.SUCCESS }
}

data class UploadFileState(
    val uploadingState: UploadingState,
    val progress: Float,
    val fileData: MDFileData,
    val uploadResult: UploadResult? = null,
) {
    enum class UploadingState { UPLOADING, SUCCESS, FAILED }

    val taskId: String get() = fileData.taskKey
}
