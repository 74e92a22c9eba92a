package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

/**
 * {
 * "data": true,
 * "success": true,
 * "code": "200",
 * "message": "修改成功",
 * "failed": false
 * }
 */
class ModifyMeetingNameData : Serializable {
    /**
     * code is a String, so compare it with "200" as text, not as a number.
     */
    var code: String = ""
    var data: Boolean = false
    var failed: Boolean = false
    var success: Boolean = false
    var message: String = ""
}
