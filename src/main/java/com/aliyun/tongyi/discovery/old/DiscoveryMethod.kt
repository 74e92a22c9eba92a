/*
 * Values for the method field of discovery requests: new, or his for continuation.
 */
package com.aliyun.tongyi.discovery.old

enum class DiscoveryMethod(val value: String) {
    HIS("his"),
    NEW("new")
}
