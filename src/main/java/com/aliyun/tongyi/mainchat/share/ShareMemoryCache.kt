/*
 * Process-wide mutable holder for a share token and share source, both initially empty strings.
 */
package com.aliyun.tongyi.mainchat.share

object ShareMemoryCache {
    var shareToken: String = ""
    var shareSource: String = ""
}
