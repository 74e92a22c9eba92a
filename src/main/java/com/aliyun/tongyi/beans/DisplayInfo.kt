/*
 * Serializable holder of three nullable strings; both counts are kept as text.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

 class DisplayInfo : Serializable {
    var userNick: String? = null

    var chatCount: String? = null

    var likeCount: String? = null
}
