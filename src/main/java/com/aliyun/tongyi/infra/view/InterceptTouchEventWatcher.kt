/*
 * Callback for observing intercepted touch events; the event passed may be null.
 */
package com.aliyun.tongyi.infra.view

import android.view.MotionEvent

interface InterceptTouchEventWatcher {
    fun onInterceptTouchEvent(e: MotionEvent?)
}
