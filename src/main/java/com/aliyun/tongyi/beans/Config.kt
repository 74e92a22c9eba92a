/*
 * Holds action, input and redirect settings; actionUrl defaults to empty, redirect to false.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class Config : Serializable {
    var actionUrl = ""
    var chatInputText: String? = null
    var redirect = false
    var redirectUrl: String? = null
    var displayConfig: DisplayConfig? = null
}
