/*
 * Serializable translation task result with state, scene, error text and optional content.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class TranslateTaskResult: Serializable {
    var state:String = ""
    var errorMsg:String? = ""
    var scene:String = ""
    var content:TranslateContent? = null
}
