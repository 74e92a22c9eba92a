/*
 * Serializable video task start data: remaining count, task id and work identifiers.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativeVideoGenPluginResult : Serializable {
    var remain: Int? = null
    var taskId: String? = null
    var workCode: String? = null
    var workDivision: String? = null
}
