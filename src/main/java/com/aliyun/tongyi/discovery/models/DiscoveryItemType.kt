/*
 * Pairs each discovery item kind with a fixed integer code.
 */
package com.aliyun.tongyi.discovery.models

enum class DiscoveryItemType(val value: Int) {
    NORMAL(0),
    FOOTER(1),
}
