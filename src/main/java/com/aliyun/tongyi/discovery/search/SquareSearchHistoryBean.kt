/*
 * Search history config reply. configList is declared outside the constructor, so equals and copy
 * ignore it.
 */
package com.aliyun.tongyi.discovery.search

import java.io.Serializable

data class SquareSearchHistoryBean(
    val configValue: String? = null
) : Serializable {
    var configList: List<String>? = null
}
