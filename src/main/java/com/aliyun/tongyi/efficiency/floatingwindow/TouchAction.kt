/*
 * Lists three touch gesture kinds, visible only inside this file: click, drag, zoom.
 */
package com.aliyun.tongyi.efficiency.floatingwindow

private enum class TouchAction {
    CLICK, DRAG, ZOOM
}
