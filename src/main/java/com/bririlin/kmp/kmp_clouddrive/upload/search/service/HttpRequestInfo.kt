/*
 * Forwards request signing to a delegate that is built once, on first access, and returns the
 * delegate's map or null directly.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.search.service

object HttpRequestInfo : IHttpService {

    private val delegate: IHttpService = createHttpService()

    override fun signature(url: String, signatureContent: String): HashMap<String, String>? {
        return delegate.signature(url, signatureContent)
    }
}
