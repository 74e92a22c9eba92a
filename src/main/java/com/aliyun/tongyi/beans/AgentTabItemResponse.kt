/*
 * Holds a tab's url and name plus four image strings, one per dark and selected combination.
 */
package com.aliyun.tongyi.beans

class AgentTabItemResponse {
    var image : String? = null
    var darkSelectedImage : String? = null
    var darkImage : String? = null
    var selectedImage : String? = null
    var url : String? = null
    var name : String? = null
}
