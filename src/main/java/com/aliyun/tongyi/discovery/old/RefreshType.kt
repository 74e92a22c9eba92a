/*
 * Pairs each refresh trigger, user or automatic, with an integer code.
 */
package com.aliyun.tongyi.discovery.old

enum class RefreshType(val value: Int) {
    USER(0), AUTO(1)
}
