/*
 * Serializable outcome flag plus a position, which defaults to -1.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class OperateAgentBean : Serializable {
    var result = false
    var position = -1
}
