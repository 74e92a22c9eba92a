/*
 * Enumerates the share layer actions passed to ShareLayerListener.function callbacks.
 */
package com.aliyun.tongyi.widget.poplayer

/**
 * ShareLayerFunction
 */
enum class ShareLayerFunction {
    BUILD_IMAGE,
    BUILD_LINK,
    SAVE_IMAGE,

    // 灵感广场
    INSPIRATION_SQUARE,
    MORE,
}
