package com.aliyun.tongyi.uikit.widget.gallery

/** Told the page that the gallery settled on after a scroll. */
interface OnScrollPositionListener {
    fun onScrollToPosition(position: Int)
}
