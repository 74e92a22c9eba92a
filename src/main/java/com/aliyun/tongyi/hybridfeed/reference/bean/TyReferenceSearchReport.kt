package com.aliyun.tongyi.hybridfeed.reference.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * 搜索来源
 */
data class TyReferenceSearchReport(
    @JSONField(name = "title") private val title: String? = null,
    @JSONField(name = "url") private val url: String? = null,
    @JSONField(name = "body") private val body: String? = null,
    @JSONField(name = "host_logo") private val hostLogo: String? = null,
    @JSONField(name = "host_name") private val hostName: String? = null,
    @JSONField(name = "index") private val index: String? = null,
    @JSONField(name = "publish_time") private val publishTime: String? = null
) : TyReferenceBase(title, url) {
    /**
     * Getters read the private constructor fields, which are the same title and url values handed
     * to TyReferenceBase.
     */
    override fun getTitle() = title

    override fun getUrl() = url

    fun getBody() = body

    fun getHostLogo() = hostLogo

    fun getHostName() = hostName

    fun getIndex() = index

    fun getPublishTime() = publishTime

    val isValid: Boolean
        get() {
            // Both title and url must be non-empty. An empty string fails like a missing field, so
            // a report with a url but no title is invalid.
            return !(getTitle().isNullOrEmpty() || getUrl().isNullOrEmpty())
        }
}
