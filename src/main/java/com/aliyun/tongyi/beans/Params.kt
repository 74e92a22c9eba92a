/*
 * Serializable parameter bag: the three text fields default to empty strings, while size and
 * button titles default to null.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class Params : Serializable {
    /*黑条自定义文字*/
    public var blackStripe: String? = ""

    /*静态图的地址*/
    public var stillImage: String? = ""

    /*跳转链接*/
    public var jumpUrl: String? = ""
    public var width: Float? = null
    public var height: Float? = null
    public var actionBtnTitles:List<String>? = null
}
