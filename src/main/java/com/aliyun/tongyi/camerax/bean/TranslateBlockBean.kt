/*
 * Mutable holder for one translated block's geometry, background image, type and token.
 */
package com.aliyun.tongyi.camerax.bean

import com.alibaba.fastjson.JSONArray

class TranslateBlockBean {
    var top: Int = 0
    var left: Int = 0
    var width: Int = 0
    var height: Int = 0
    var backgroundImg: String = ""
    /**
     * Children stay an untyped fastjson array, null until set.
     */
    var children: JSONArray? = null
    var opacity: Int = 1
    var scale: Int = 1
    var type: String = ""
    var token: String = ""
}
