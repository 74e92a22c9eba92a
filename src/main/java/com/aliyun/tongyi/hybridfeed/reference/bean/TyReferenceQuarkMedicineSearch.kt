/*
 * Reference entry parsed by fastjson, with snake_case keys such as "host_logo" mapped to
 * properties and passed to the base class. Its display helpers pick the fields a link row shows.
 */
package com.aliyun.tongyi.hybridfeed.reference.bean

import com.alibaba.fastjson.annotation.JSONField

data class TyReferenceQuarkMedicineSearch(
    @JSONField(name = "title")
    override val title: String?=null,
    @JSONField(name = "url")
    override val url: String?=null,
    @JSONField(name = "author")
    val author: String?=null,
    @JSONField(name = "host_logo")
    val hostLogo: String?=null,
    @JSONField(name = "host_name")
    val hostName: String?=null,
    @JSONField(name = "source")
    val source: String?=null,
) : TyReferenceBase(title = title, url = url) {

    fun getDisplayIcon(): String? {
        return hostLogo
    }

    fun getDisplayLinkContent(): String? {
        // A null author or host name prints as "null", so author null and host "X" give "null X".
        return "${author} ${hostName}"
    }

    fun getDisplayLinkTag(): String? {
        return null
    }

    fun getValidUrl(): String? {
        return url
    }

    fun isValid(): Boolean {
        // Both url and title must be non-empty.
        return !url.isNullOrEmpty() && !title.isNullOrEmpty()
    }

}
