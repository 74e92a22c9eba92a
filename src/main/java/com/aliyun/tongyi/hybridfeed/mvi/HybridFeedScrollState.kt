/*
 * Enumerates four feed scroll modes: automatic, manual, manual paused, none.
 */
package com.aliyun.tongyi.hybridfeed.mvi

enum class HybridFeedScrollState {
    AUTO_SCROLL,
    MANUAL_SCROLL,
    MANUAL_SCROLL_PAUSED,
    NO_SCROLL
}
