/*
 * Stands in for a security check but makes no request.
 */
package com.brarelor.canvas.request

/**
 * 空操作检测
 * */
internal suspend fun requestSecurityCheckEmpty(
    listener: CanvasImageRequestListener,
) {
    // Reports a result at once with an empty string and null.
    listener.onResult("", null)
}
