package com.aliyun.tongyi.hybridfeed.bean.link

import java.io.Serializable

/**
 * One source of an answer, as the reference-link card's content lists them (parsed from its JSON
 * array) and as the reference sheets and the source page show it: a web page (title, url, body,
 * site name, logo and logoHost) or a knowledge-base document (source "knowledge", its format,
 * dataFrom, productType, classification and author).
 */
data class ReferenceLink(
    var title: String? = null,
    var url: String? = null,
    var body: String? = null,
    var source: String? = null,
    var name: String? = null,
    var logo: String? = null,
    var logoHost: String? = null,
    var format: String? = null,
    var dataFrom: String? = null,
    var productType: String? = null,
    var classification: String? = null,
    var author: String? = null
) : Serializable
