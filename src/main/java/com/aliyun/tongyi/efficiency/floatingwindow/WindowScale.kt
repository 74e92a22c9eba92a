/*
 * Two sizes for the floating window: small and big.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

/**
 * 窗口尺寸
 */
enum class WindowScale {
    SMALL, BIG,
}
