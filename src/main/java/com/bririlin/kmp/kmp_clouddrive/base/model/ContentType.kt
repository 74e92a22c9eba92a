package com.bririlin.kmp.kmp_clouddrive.base.model

/** What a cloud file holds, as its name tells. */
enum class ContentType { VIDEO, AUDIO, IMAGE, DOC, MAGNET, ARCHIVE, OTHERS, AI_COURSE, AI_NOTE }

private val extensionTypes: Map<String, ContentType> = buildMap {
    listOf("mp4", "mkv", "avi", "mov", "flv", "rmvb", "rm", "3gp", "wmv", "ts", "m3u8", "webm", "m4v").forEach { put(it, ContentType.VIDEO) }
    listOf("mp3", "wav", "aac", "flac", "m4a", "ogg", "amr", "wma", "ape").forEach { put(it, ContentType.AUDIO) }
    listOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif").forEach { put(it, ContentType.IMAGE) }
    listOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "epub", "wps", "csv", "md").forEach { put(it, ContentType.DOC) }
    listOf("torrent").forEach { put(it, ContentType.MAGNET) }
    listOf("zip", "rar", "7z", "tar", "gz", "bz2", "xz").forEach { put(it, ContentType.ARCHIVE) }
}

/** The kind of a file by its name's extension; OTHERS when none is known. */
fun fileGetFileType(fileName: String): ContentType =
    extensionTypes[fileName.substringAfterLast('.', "").lowercase()] ?: ContentType.OTHERS
