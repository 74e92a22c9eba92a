/*
 * Serializable message content item whose string fields, including role, type and status, all
 * default to empty.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class TagContent:Serializable {
    var role: String = ""
    var roleName: String = ""
    var id: String = ""
    var contentType: String = ""
    var content: String = ""
    var status: String = ""
    var pluginCode: String = ""
    var cardCode: String = ""
}
