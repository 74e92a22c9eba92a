/*
 * Holds one reference document read by fastjson from snake_case keys and passes title and link to
 * TyReferenceBase. Its getters turn the type field into validity, icon, subtitle and tag values,
 * and the companion's type-to-label map also decides which types count as valid.
 */
package com.aliyun.tongyi.hybridfeed.reference.bean

import com.alibaba.fastjson.annotation.JSONField

data class TyReferenceMetadataDoc(
    @JSONField(name = "title") override val title: String? = null,
    @JSONField(name = "link") override val url: String? = null,
    @JSONField(name = "raw_url") val rawUrl: String? = null,
    @JSONField(name = "normalized_url") val normalizedUrl: String? = null,
    @JSONField(name = "content") val content: String? = null,
    @JSONField(name = "name") val name: String? = null,
    @JSONField(name = "level") val level: String? = null,
    @JSONField(name = "type") val type: String? = null,
    @JSONField(name = "cover") val cover: String? = null,
    @JSONField(name = "host_icon") val hostIcon: String? = null,
    @JSONField(name = "host_name") val hostName: String? = null,

    @JSONField(name = "index") val index: String? = null,
    @JSONField(name = "publish_time") val publishTime: String? = null,
    @JSONField(name = "hospital") val hospital: String? = null,
    @JSONField(name = "hospital_rank") val hospitalRank: String? = null,
    @JSONField(name = "publisher") val publisher: String? = null,
    @JSONField(name = "author") val author: String? = null,
    @JSONField(name = "stdc") val stdc: String? = null,
) : TyReferenceBase(title, url) {

    /**
     * Returns rawUrl rather than url, so only the raw_url key counts for validity.
     */
    val validUrl: String?
        get() = rawUrl

    /**
     * True only with a non-empty title and raw_url and a type that is a key of typeSourceMap; for
     * example "book" fails because it is only a typeMap key.
     */
    val isValid: Boolean
        get() = !title.isNullOrEmpty() && !validUrl.isNullOrEmpty() && typeSourceValidSet.contains(type)

    val displayIcon: String?
        get() = when (type) {
            "instructions_source", "book_source", "dictionary_source" -> cover
            else -> hostIcon
        }?.run {
            if (!startsWith("http")) "https:$this" else this
        }

    val displayLinkContent: String?
        get() {
            // String templates render a null field as the text null, so only the else branch can
            // return null.
            return when (type) {
                "paper_source", "book_source", "guide_source", "dictionary_source" -> "$publisher $author"
                "med_web_source", "yidian_source" -> "${hostName}"
                "doctor" -> "${hospital + if (hospitalRank.isNullOrEmpty()) "" else (" " + hospitalRank)} $level $name"
                "instructions_source" -> "$stdc"
                else -> hostName
            }
        }

    /**
     * Null for any type outside typeSourceMap.
     */
    val displayLinkTag: String?
        get() = getTypeSourceName(type)

    companion object {
        private val typeSourceMap = mapOf(
            "guide_source" to "指南",
            "paper_source" to "论文",
            "book_source" to "书籍",
            "doctor" to "医生经验",
            "med_web_source" to "网页",
            "instructions_source" to "药品说明书",
            "yidian_source" to "医典",
            "dictionary_source" to "词典"
        )

        fun getTypeSourceName(type: String?): String? {
            return typeSourceMap[type]
        }

        // Built from typeSourceMap, which is created first, so the valid types and the tag labels
        // use the same keys.
        private val typeSourceValidSet: Set<String?> = typeSourceMap.keys

        private val typeMap = mapOf(
            "book" to "书籍",
            "guide" to "指南",
            "paper" to "论文",
            "dictionary" to "词典",
            "instructions" to "说明书",
        )

        // Looks up codes without the _source suffix, a separate key set from getTypeSourceName.
        fun getTypeName(type: String?): String? {
            return typeMap[type]
        }
    }
}
