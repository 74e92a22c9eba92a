package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.bririlin.kmp.base.KtServices

fun getSubtitleDownloadService(): ISubtitleDownloadService {
    val service = KtServices.getService(ISubtitleDownloadService::class.java)
    // Throws NullPointerException when no implementation is registered, rather than returning
    // null.
    return service!!
}
