/*
 * Enumerates share layer visual styles, each carrying its lowercase string value.
 */
package com.aliyun.tongyi.widget.poplayer

/**
 * ShareLayerStyle
 */
enum class ShareLayerStyle(val value: String) {
    DEFAULT("default"),
    LIGHT("light"),
    DARK("dark"),
}
