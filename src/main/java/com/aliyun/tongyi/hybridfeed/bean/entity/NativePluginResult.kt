/*
 * Serializable result of a plugin task, holding a status, identifiers and the typed task output.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativePluginResult: Serializable {

    companion object {

        const val STATUS_RUNNING = "running"
        const val STATUS_SUCCESS = "success"
        const val STATUS_FAILED = "failed"
        const val STATUS_DELETE = "deleted"
    }

    var taskId: String? = null

    /**
     * This is a plain nullable string, and nothing here limits it to the companion constants.
     */
    var status: String? = null

    var workCode: String? = null

    var workDivision: String? = null

    var taskResult: NativePluginTaskResult? = null
}
