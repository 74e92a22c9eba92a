/*
 * Wraps a list of RecentlyRedDotBean with a success flag and error details; data stays null until
 * filled in.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class RecentlyRedDotResponse: Serializable {
    var success: Boolean = false
    var errorCode: String? = ""
    var errorMsg: String? = ""
    var data : List<RecentlyRedDotBean>? = null
}
