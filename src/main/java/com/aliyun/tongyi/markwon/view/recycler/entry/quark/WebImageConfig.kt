/*
 * Groups a page URL, a server width and height, and a description, each a nullable string.
 */
package com.aliyun.tongyi.markwon.view.recycler.entry.quark

data class WebImageConfig(
    val webPageUrl: String? = "",
    val serverWidth: String? = "",
    val serverHeight: String? = "",
    val describe: String? = "",
)
