/*
 * Serializable call data of four nullable strings; size is stored as text.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativePluginCall: Serializable {
    var prompt:String? = null
    var toolName:String? = null
    var mcpTaskId:String? = null
    var size:String? = null
}
