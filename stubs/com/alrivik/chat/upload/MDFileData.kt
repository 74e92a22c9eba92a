// Stand-in for the chat SDK's upload files (com.alrivik.chat.upload): a file picked for the chat,
// its kind and image size, and the pickers (album, camera, documents). This host has no picker
// screen and no camera, so a picker's selection is empty.
package com.alrivik.chat.upload

import com.alrivik.chat.qk_export.FileFormatType
import com.alrivik.chat.qk_export.LocalFile
import java.io.File

@Suppress("EnumEntryName")
enum class FileType { image, document, video, audio, other }

class ImageMeta(val width: Int, val height: Int)

class MDFileData(
    val filePath: String?,
    val fileName: String?,
    val fileSize: Long,
    val fileType: FileType,
    val meta: Any? = null,
    val url: String? = null,
) {
    /** Where the file came from: kept with the upload so that the web side finds it again. */
    val cacheId: String = (filePath ?: url ?: fileName ?: "").hashCode().toUInt().toString(16)

    /** An upload task is found again by this key (the same file gives the same key). */
    val taskKey: String get() = "${filePath ?: url}#$fileSize"
}

class UploadDataWrapper(val data: MDFileData, val needUpload: Boolean = true)

class SelectData(val maxCount: Int) {
    var host: String? = null
        private set
    var hideBrand: Boolean = false
        private set

    fun setHost(host: String?) {
        this.host = host
    }

    fun setHideBrand(hideBrand: Boolean) {
        this.hideBrand = hideBrand
    }
}

class SelectResult(val files: List<MDFileData>)

interface FileInput {
    suspend fun select(selectData: SelectData): SelectResult
}

/** The album picker: no picker screen here, nothing is picked. */
class ChatElneTia : FileInput {
    override suspend fun select(selectData: SelectData) = SelectResult(emptyList())
}

/** The camera: no camera here, nothing is taken. */
class ChatCameraCapture : FileInput {
    override suspend fun select(selectData: SelectData) = SelectResult(emptyList())
}

/** The document picker: no picker screen here, nothing is picked. */
class DocumentPicker : FileInput {
    override suspend fun select(selectData: SelectData) = SelectResult(emptyList())
}

object ChatFileAdapter {
    @JvmStatic
    fun fromLocalFile(file: LocalFile): MDFileData {
        val type = when (file.formatType) {
            FileFormatType.IMAGE -> FileType.image
            FileFormatType.DOC -> FileType.document
            FileFormatType.VIDEO -> FileType.video
            FileFormatType.AUDIO -> FileType.audio
            FileFormatType.OTHER -> FileType.other
        }
        val size = if (file.size > 0) file.size else file.path?.let { File(it).length() } ?: 0L
        val name = file.fileName ?: file.path?.let { File(it).name }
        val meta = if (type == FileType.image && file.width > 0 && file.height > 0) ImageMeta(file.width, file.height) else null
        return MDFileData(file.path, name, size, type, meta, file.url)
    }
}
