/*
 * Holds one reference document parsed from JSON by fastjson, mapping snake_case keys onto
 * properties and passing title and link up to TyBaseReference. The type field drives everything
 * else: it decides validity, the icon, the subtitle text and the tag label through the lookup
 * tables in the companion object.
 */
package com.aliyun.tongyi.hybridfeed.widget.reference.bean

import com.alibaba.fastjson.annotation.JSONField

data class TyReferenceMetadataDoc (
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
) : TyBaseReference(title, url) {

    /**
     * Uses rawUrl, not url or normalizedUrl, so a record that only sets "link" fails isValid.
     */
    val validUrl: String?
        get() = rawUrl

    fun isValid(): Boolean {
        // A record is valid only with a non-empty title, a non-empty raw_url and a type that is a
        // key of typeSourceMap; for example, type "book" is rejected while "book_source" passes.
        if (!title.isNullOrEmpty() && !validUrl.isNullOrEmpty() && (type in typeSourceValidSet)) {
            return true
        }
        return false
    }

    fun getDisplayIcon(): String? {
        return when(type) {
            "instructions_source", "book_source", "dictionary_source" -> cover
            else -> hostIcon
        }?.let {
            if (!it.startsWith("http")) {
                "https:$it"
            } else {
                it
            }
        }
    }

    fun getDisplayLinkContent(): String? {
        // Templates print null fields as "null", so a "doctor" with all fields null gives "null
        // null null"; only the else branch can return null.
        return when (type) {
            "doctor" -> {
                "${hospital}${if (hospitalRank.isNullOrEmpty()) "" else " $hospitalRank"}" +
                        " $level $name"
            }
            "med_web_source" -> "$hostName"
            "instructions_source" -> "$stdc"
            "yidian_source" -> "$hostName"
            "guide_source", "paper_source", "book_source", "dictionary_source" -> "$publisher $author"
            else -> hostName
        }
    }

    /**
     * Returns null for any type that is not a key of typeSourceMap.
     */
    fun getDisplayLinkTag() = getTypeSourceName(type)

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

        private val typeSourceValidSet = typeSourceMap.keys

        // Keys here lack the "_source" suffix; only getTypeName reads this map, and no instance
        // method uses it.
        private val typeMap = mapOf<String, String>(
            "book" to "书籍",
            "guide" to "指南",
            "paper" to "论文",
            "dictionary" to "词典",
            "instructions" to "说明书"
        )

        fun getTypeSourceName(type: String?) = typeSourceMap[type]

        fun getTypeName(type: String?) = typeMap[type]
    }
}
