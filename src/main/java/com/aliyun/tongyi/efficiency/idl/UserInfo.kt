/*
 * Serializable holder for three user string fields, all defaulting to empty.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class UserInfo : Serializable {
    var name: String = ""
    var ui: String = ""
    var nameAvaId: String = ""
}
