/*
 * Maps one search-result JSON object through fastjson into nullable fields; title and url feed
 * TyReferenceBase, and the remaining three stay private behind getters.
 */
package com.aliyun.tongyi.hybridfeed.reference.bean

import com.alibaba.fastjson.annotation.JSONField

data class TyReferenceSearchResult(
    @JSONField(name = "title") override val title: String? = null,
    @JSONField(name = "url") override val url: String? = null,
    @JSONField(name = "body") private val body: String? = null,
    @JSONField(name = "host_logo") private val hostLogo: String? = null,
    @JSONField(name = "host_name") private val hostName: String? = null
) : TyReferenceBase(title, url) {
    fun getBody() = body

    fun getHostLogo() = hostLogo

    fun getHostName() = hostName

    // Only the url is required for a valid result
    val isValid: Boolean
        get() {
            // Title is ignored here, so a null title with url "x" is still valid.
            return !url.isNullOrEmpty()
        }
}
