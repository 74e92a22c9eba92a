package com.alrivik.aiuploader.fileupload.entity

import java.util.Locale

/**
 * The kind of an uploaded file, known by its format (its extension, as the file pickers give it):
 * images, PDF, Word, PowerPoint and the other documents.
 */
enum class FileFormat(private vararg val extensions: String) {
    JPG("jpg", "jpeg"),
    PNG("png"),
    WEBP("webp"),
    HEIC("heic", "heif"),
    BMP("bmp"),
    GIF("gif"),
    PDF("pdf"),
    DOC("doc"),
    DOCX("docx"),
    PPT("ppt"),
    PPTX("pptx"),
    XLS("xls"),
    XLSX("xlsx"),
    TXT("txt"),
    UNKNOWN;

    fun isImage(): Boolean = this == JPG || this == PNG || this == WEBP || this == HEIC || this == BMP || this == GIF

    fun isPDF(): Boolean = this == PDF

    fun isWord(): Boolean = this == DOC || this == DOCX

    fun isPPT(): Boolean = this == PPT || this == PPTX

    companion object {
        /** The format named by an extension or a mime type ("pdf", "PNG", "image/jpeg"); UNKNOWN else. */
        @JvmStatic
        fun of(format: String?): FileFormat {
            if (format.isNullOrEmpty()) {
                return UNKNOWN
            }
            val name = format.substringAfterLast('/').substringAfterLast('.').lowercase(Locale.ROOT)
            return values().firstOrNull { name in it.extensions } ?: UNKNOWN
        }
    }
}
