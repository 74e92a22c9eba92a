/*
 * Fetches the chat and search suggestion services from KtServices, and the !! throws if either
 * lookup returns null.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.sug.service

import com.bririlin.kmp.base.KtServices

fun getChatSugService(): IChatSugService =
    KtServices.getService(IChatSugService::class.java)!!
fun getSearchSugService(): ISearchSugService =
    KtServices.getService(ISearchSugService::class.java)!!
