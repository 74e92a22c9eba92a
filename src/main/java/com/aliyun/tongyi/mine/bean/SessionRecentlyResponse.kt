/*
 * Wraps a page of recent sessions with a success flag and error details. The list sits two levels
 * deep, under data.data.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class SessionRecentlyResponse : Serializable {
    var success: Boolean = false
    var errorCode: String? = ""
    var errorMsg: String? = ""
    var data: SessionRecentlyData? = null

    /**
     * Alongside the list, total and nextToken carry paging state; both are nullable.
     */
    class SessionRecentlyData : Serializable {
        var data: List<SessionRecentlyBean>? = null
        var total: Int? = 0
        var nextToken: String? = ""
        var testDate: String? = ""
    }



}
