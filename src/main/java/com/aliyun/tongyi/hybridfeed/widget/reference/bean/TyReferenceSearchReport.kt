/*
 * Search-report reference read by fastjson, which maps snake_case JSON keys such as host_logo and
 * publish_time onto these properties and hands title and url to the base.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference.bean

import com.alibaba.fastjson.annotation.JSONField

data class TyReferenceSearchReport(
    @JSONField(name = "title")
    override val title: String? = null,

    @JSONField(name = "url")
    override val url: String? = null,

    @JSONField(name = "body")
    val body: String? = null,

    @JSONField(name = "host_logo")
    val hostLogo: String? = null,

    @JSONField(name = "host_name")
    val hostName: String? = null,

    @JSONField(name = "index")
    val index: String? = null,

    @JSONField(name = "publish_time")
    val publishTime: String? = null,
) : TyBaseReference(title, url) {

    /**
     * Both title and url must be non-null and non-empty; an empty string fails just as null does.
     */
    fun isValid(): Boolean {
        return !title.isNullOrEmpty() && !url.isNullOrEmpty()
    }
}
