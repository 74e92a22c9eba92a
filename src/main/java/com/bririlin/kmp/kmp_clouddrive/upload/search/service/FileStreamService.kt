/*
 * Forwards file-stream reads to a delegate that is created once, when the object first
 * initializes.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.search.service

object FileStreamService : IFileStreamService {

    private val delegate: IFileStreamService = createFileStreamService()

    override fun readFileStream(fileUrl: String): ByteArray {
        return delegate.readFileStream(fileUrl)
    }
}
