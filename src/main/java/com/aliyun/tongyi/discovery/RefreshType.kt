/*
 * Codes who started a refresh: USER is 0, AUTO is 1.
 */
package com.aliyun.tongyi.discovery

enum class RefreshType(val value: Int) {
    USER(0), AUTO(1)
}
