package com.aliyun.tongyi.beans

/**
 * The image preview request as the web page sends it: one imageUrl, or, when useArrayParameter
 * is set, a list of imageUrls or of imageItems opened at selectIndex.
 */
class PreviewBean {
    var imageUrl: String? = null
    var useArrayParameter: Boolean = false
    var imageUrls: ArrayList<String>? = null
    var imageItems: ArrayList<ImageBean>? = null
    var selectIndex: String? = null
    var shareSpmConfig: String? = null
    var saveSpmConfig: String? = null
}
