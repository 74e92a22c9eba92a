package com.aliyun.tongyi.uikit.widget.statuscontainer.overlay

import com.aliyun.tongyi.uikit.widget.statuscontainer.StatusContainer

/** The overlays that StatusContainer shows, under the names their styling callers use. */
typealias LottieOverlay = StatusContainer.LottieOverlayView

typealias StandardOverlay = StatusContainer.StandardOverlayView
