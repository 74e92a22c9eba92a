/*
 * Holds one medicine reference item that fastjson fills from snake_case JSON keys, passing title
 * and link up to TyReferenceBase. The type code drives the display logic: it gates validity, picks
 * the icon, shapes the link text and selects the tag label through the companion maps.
 */
package com.aliyun.tongyi.hybridfeed.reference.bean

import com.alibaba.fastjson.annotation.JSONField

/**
 * 夸克医药内容
 *
 * @see com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceBase
 */
data class TyReferenceQuarkMedicine(
    @JSONField(name = "title")
    override val title: String? = null,
    @JSONField(name = "link")
    override val url: String? = null,
    @JSONField(name = "raw_url")
    val rawUrl: String? = null,
    @JSONField(name = "normalized_url")
    val normalizedUrl: String? = null,
    @JSONField(name = "content")
    val content: String? = null,
    @JSONField(name = "name")
    val name: String? = null,
    @JSONField(name = "level")
    val level: String? = null,
    @JSONField(name = "type")
    val type: String? = null,
    @JSONField(name = "cover")
    val cover: String? = null,
    @JSONField(name = "host_icon")
    val hostIcon: String? = null,
    @JSONField(name = "host_name")
    val hostName: String? = null,
    @JSONField(name = "index")
    val index: String? = null,
    @JSONField(name = "publish_time")
    val publishTime: String? = null,
    @JSONField(name = "hospital")
    val hospital: String? = null,
    @JSONField(name = "hospital_rank")
    val hospitalRank: String? = null,
    @JSONField(name = "publisher")
    val publisher: String? = null,
    @JSONField(name = "author")
    val author: String? = null,
    @JSONField(name = "stdc")
    val stdc: String? = null,
) : TyReferenceBase(title, url) {

    /**
     * An item is valid only with a non-empty title, a non-empty raw_url and a type among the eight
     * typeSourceMap keys; a null type always fails.
     */
    fun isValid(): Boolean {
        return !title.isNullOrEmpty() && !getValidUrl().isNullOrEmpty() && typeSourceValidSet.contains(type)
    }

    /**
     * Returns raw_url, not the link value that was passed to the base as url.
     */
    fun getValidUrl(): String? {
        return rawUrl
    }

    fun getDisplayIcon(): String? {
        val image = when (type) {
            "book_source", "instructions_source", "dictionary_source" -> cover
            else -> hostIcon
        }
        return image?.let { if (it.startsWith("http")) it else "https:$it" }
    }

    /**
     * String templates print null as "null": a publisher of "A" with a null author yields "A
     * null". The yidian and web branches turn a null hostName into "null", while the else branch
     * returns null itself.
     */
    fun getDisplayLinkContent(): String? {
        return when (type) {
            "guide_source", "paper_source", "book_source", "dictionary_source" -> "$publisher $author"
            "instructions_source" -> "$stdc"
            "doctor" -> "${if (hospitalRank.isNullOrEmpty()) "$hospital" else "$hospital $hospitalRank"} $level $name"
            "yidian_source", "med_web_source" -> "$hostName"
            else -> hostName
        }
    }

    fun getDisplayLinkTag(): String? {
        return getTypeSourceName(type)
    }

    companion object {
        // 来源类型 -> 展示名称
        private val typeSourceMap = mapOf(
            "guide_source" to "指南",
            "paper_source" to "论文",
            "book_source" to "书籍",
            "doctor" to "医生经验",
            "med_web_source" to "网页",
            "instructions_source" to "药品说明书",
            "yidian_source" to "医典",
            "dictionary_source" to "词典",
        )

        /**
         * Keys view of the map, used as the whitelist that isValid checks against.
         */
        private val typeSourceValidSet = typeSourceMap.keys

        // 类型 -> 展示名称
        private val typeMap = mapOf(
            "book" to "书籍",
            "guide" to "指南",
            "paper" to "论文",
            "dictionary" to "词典",
            "instructions" to "说明书"
        )

        fun getTypeSourceName(type: String?): String? {
            return typeSourceMap[type]
        }

        /**
         * typeMap keys have no "_source" suffix, so "book_source" maps to null here.
         */
        fun getTypeName(type: String?): String? {
            return typeMap[type]
        }
    }
}
