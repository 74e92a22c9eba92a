/*
 * Serializable payload of three nullable strings: work code, work division and task id.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativePluginExtraPayload : Serializable {

    var workCode: String? = null

    var workDivision: String? = null

    var taskId: String? = null
}
