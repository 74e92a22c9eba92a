/*
 * Milliseconds that SmoothScrollerWithOffset spreads over the remaining scroll distance.
 */
@file:JvmName("SmoothScrollerWithOffsetKt")

package com.aliyun.tongyi.hybridfeed.widget.recyclerview

internal const val SCROLL_INTERVAL = 50f
