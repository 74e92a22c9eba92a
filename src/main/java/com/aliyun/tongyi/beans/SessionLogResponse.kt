/*
 * Serializable page of SessionLogData records with a total and a nextToken.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class SessionLogResponse : Serializable {
    var total: Int? = 0
    var data: List<SessionLogData>? = null
    var nextToken: String? = ""
    var testDate: String? = ""
}
