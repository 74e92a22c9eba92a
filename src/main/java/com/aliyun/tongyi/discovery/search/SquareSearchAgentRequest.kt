/*
 * Request body for keyword agent search; by default it starts at index 0 and asks for 30 results.
 */
package com.aliyun.tongyi.discovery.search

import java.io.Serializable

data class SquareSearchAgentRequest(
    var text: String,
    var index: Int = 0,
    var pageSize: Int = 30
) : Serializable
