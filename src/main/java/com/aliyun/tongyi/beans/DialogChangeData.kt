/*
 * Read-only holder: an integer type plus shareId and actionButtonUrl, both defaulting to null.
 */
package com.aliyun.tongyi.beans

 class DialogChangeData {
    constructor(type: Int, shareId: String? = null, actionButtonUrl: String? = null) {
        this.type = type
        this.shareId = shareId
        this.actionButtonUrl = actionButtonUrl
    }

    val type: Int
    val shareId: String?
    val actionButtonUrl: String?
}
