/*
 * Process-wide mutable holder of a request id and share JSON, both empty by default.
 */
package com.aliyun.tongyi.messagelist.share

/**
 * render/capture & ShareDialog 共同操作项
 *
 */
object ShareMemoryCache {
    var requestId: String = ""

    var shareJsonString: String = ""
}
