package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.kit.utils.TLogger

/**
 * The chat page's operation log: one line a user operation (view, operation, its parameters).
 */
object EventLogHelper {
    const val OPERATION_CLICK = "click"

    fun log(viewName: String, operation: String, params: Map<String, String>) {
        TLogger.info("EventLogHelper", "$operation $viewName $params")
    }
}
