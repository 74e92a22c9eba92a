/*
 * Paging query: fixed page size, mutable index, optional category.
 */
package com.aliyun.tongyi.discovery.models

open class AgentRequest(val pageSize: Int, var index: Int, var category: String? = null)
