package com.bririlin.kmp.kmp_clouddrive.upload.search.service

import java.io.File

/** Reads a local file that a search upload sends, whole. */
interface IFileStreamService {
    fun readFileStream(fileUrl: String): ByteArray
}

/** Android's: the url is a file path, or a file:// address of one. */
fun createFileStreamService(): IFileStreamService = object : IFileStreamService {
    override fun readFileStream(fileUrl: String): ByteArray = File(fileUrl.removePrefix("file://")).readBytes()
}
