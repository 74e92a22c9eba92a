/*
 * Two-state expand or collapse marker kept as a view tag.
 */
package com.aliyun.tongyi.hybridfeed.vh.view

sealed class ContentStatus {
    object Collapse : ContentStatus()
    object Expand : ContentStatus()
}
