package com.bririlin.kmp.kmp_clouddrive.upload.sug.service

import com.bririlin.kmp.base.KtServices

/**
 * `!!` throws NullPointerException if no implementation is registered with KtServices.
 */
actual fun getChatSugService(): IChatSugService =
    KtServices.getService(IChatSugService::class.java)!!
actual fun getSearchSugService(): ISearchSugService =
    KtServices.getService(ISearchSugService::class.java)!!
