/*
 * Search-result reference read by fastjson, carrying body and host details and handing title and
 * url to the base.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference.bean

import com.alibaba.fastjson.annotation.JSONField

data class TyReferenceSearchResult(
    @JSONField(name = "title")
    override val title: String? = null,

    @JSONField(name = "url")
    override val url: String? = null,

    @JSONField(name = "body")
    val body: String? = null,

    @JSONField(name = "host_logo")
    val hostLogo: String? = null,

    @JSONField(name = "host_name")
    val hostName: String? = null
) : TyBaseReference(title, url) {
    /**
     * Only url is checked, so a result with a null title still counts as valid, unlike the report
     * type.
     */
    fun isValid(): Boolean {
        return !url.isNullOrEmpty()
    }
}
