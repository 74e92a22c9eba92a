package com.bririlin.kmp.kmp_clouddrive.upload.aichatupload.entity

import com.alrivik.aiuploader.fileupload.entity.FileFormat

/**
 * A file picked for the AI search's upload (the editor's file bar and its listeners pass it on):
 * where it is and what kind of file it is.
 */
open class KmpAiSearchFileItem {
    open var filePath: String = ""

    open val fileFormat: FileFormat
        get() = FileFormat.UNKNOWN
}
