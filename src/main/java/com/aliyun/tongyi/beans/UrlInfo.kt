package com.aliyun.tongyi.beans

import java.io.Serializable

/**
 * One referenced link of a search plugin's result ("links" in the content's JSON): its title, url
 * and site logo.
 */
class UrlInfo : Serializable {
    var title: String? = null
    var url: String? = null
    var logo: String? = null
}
