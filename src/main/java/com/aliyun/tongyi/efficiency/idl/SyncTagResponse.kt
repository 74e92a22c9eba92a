/*
 * Sync reply; success defaults to false, while code and message default to "0" and "success".
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class SyncTagResponse : Serializable {
    var success = false
    var code = "0"
    var message = "success"
}
