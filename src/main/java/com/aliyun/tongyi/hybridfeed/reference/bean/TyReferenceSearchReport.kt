/*
 * Maps one search-source JSON object through fastjson, with every field nullable and defaulting to
 * null. Title and url override TyReferenceBase properties and are passed to its constructor, while
 * body, host logo, host name, index and publish time stay private and are read through plain
 * getters.
 */
package com.aliyun.tongyi.hybridfeed.reference.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * 搜索来源
 */
data class TyReferenceSearchReport(
    @JSONField(name = "title") override val title: String? = null,
    @JSONField(name = "url") override val url: String? = null,
    @JSONField(name = "body") private val body: String? = null,
    @JSONField(name = "host_logo") private val hostLogo: String? = null,
    @JSONField(name = "host_name") private val hostName: String? = null,
    @JSONField(name = "index") private val index: String? = null,
    @JSONField(name = "publish_time") private val publishTime: String? = null
) : TyReferenceBase(title, url) {
    /**
     * title and url are TyReferenceBase's own fields; the getters below read the private ones.
     */
    fun getBody() = body

    fun getHostLogo() = hostLogo

    fun getHostName() = hostName

    fun getIndex() = index

    fun getPublishTime() = publishTime

    val isValid: Boolean
        get() {
            // Both fields must be non-empty: a title of "a" with a url of "" yields false, and so
            // does a null title with any url.
            return !(title.isNullOrEmpty() || url.isNullOrEmpty())
        }
}
