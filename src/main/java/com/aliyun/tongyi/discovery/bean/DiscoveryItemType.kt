/*
 * Card styles in the discovery list, each with an integer value.
 */
package com.aliyun.tongyi.discovery.bean

enum class DiscoveryItemType(val value: Int) {
    //正常卡片样式
    NORMAL(0),

    //滑动到底部后的脚样式的卡片
    FOOTER(1),
}
